/*
 * Reads the device log by running logcat once in dump mode and gathering its output lines. Only
 * the last StateData.LogLine lines are returned, each followed by a newline. An empty string comes
 * back when StateData marks the read-logs permission as "FALSE" or when the process cannot be
 * started.
 */
package io.ralvotro.crash.collector;

import android.content.Context;

import io.ralvotro.crash.common.StateData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class LogCatCollector {

    /**
     * logcat -d [-v format] [-b buffer] <filterspecs>
     */
    public static final String getLog(Context context) {

        // This is an exact string match on "FALSE", so any other value, including "false", goes on
        // to run logcat.
        if(StateData.hasReadLogsPermission.equals("FALSE"))
        {
            return "";
        }

        Process process;
        try {
            process = Runtime.getRuntime().exec("logcat -d -v time tags *:V");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        StringBuilder logRst = new StringBuilder();

        ArrayList<String> logStrList = new ArrayList<String>();
        BufferedReader bufferedReader;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                logStrList.add(line);
            }
            bufferedReader.close();
        } catch (IOException e) {
            // Lines read before a read error are kept and are still trimmed and returned.
            e.printStackTrace();
        }

        // keep only the last StateData.LogLine lines
        int limitStartLine = logStrList.size() - StateData.LogLine;
        // The start index is clamped to 0. For example, 30 lines with LogLine 100 gives -70, so
        // all 30 lines are kept.
        limitStartLine = (limitStartLine < 0) ? 0 : limitStartLine;
        int length = logStrList.size();
        for(int i=limitStartLine ; i<length ; i++ ) {
            logRst.append(logStrList.get(i));
            logRst.append("\n");
        }

        return logRst.toString();
    }
}
