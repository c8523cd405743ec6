/*
 * Reads the kernel's /proc/<pid>/stat line for the first process that ActivityManager reports as
 * running and exposes its fields as JSON or as a short CPU-time array. The constructor does all
 * the I/O once; toJson, toJsonString and getCpuUsageInfo only read statList afterwards, pairing
 * statList positions with cpuAppLabel entries by index. A failure during construction is logged,
 * and if it happens before statList is filled, the list stays empty and the readers turn that into
 * "-1" values.
 */
package io.ralvotro.core.dump.Resource.cpu;

import android.app.ActivityManager;
import android.content.Context;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.dump.Resource.Resource;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPUAppResource implements Resource {
    /**
     * Stat fields after the pid and process name, so index 0 is the state field; it starts empty
     * so readers still work if the constructor returns early.
     */
    List<String> statList = new ArrayList<>();

    /**
     * Names for statList positions 0 to 33 in the order the stat line lists them; toJson and
     * toJsonString iterate over these 34 labels.
     */
    String[] cpuAppLabel = {
            "state",
            "ppid",
            "pgrp",
            "session",
            "tty_nr",
            "tpgid",
            "flags",
            "minflt",
            "cminflt",
            "majflt",
            "cmajflt",
            "utime",
            "stime",
            "cutime",
            "cstime",
            "priority",
            "nice",
            "num_threads",
            "itrealvalue",
            "starttime",
            "vsize",
            "rss_",
            "rsslim",
            "startcode",
            "endcode",
            "startstack",
            "kstkesp",
            "kstkeip",
            "signal",
            "blocked",
            "sigignore",
            "sigcatch",
            "wchan",
            "nswap"
    };

    /**
     * The second stat field, the process name as the kernel prints it in parentheses.
     */
    String processAppName;

    private static final String TAG = "CPUAppResource";

    public CPUAppResource() {
        try {
            ArrayList<ProcessInfo> runningProcess = new ArrayList<>();

            ActivityManager manager = (ActivityManager) CoreContext.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

            List<ActivityManager.RunningAppProcessInfo> runningProcessList = manager.getRunningAppProcesses();

            // getRunningAppProcesses can return null; returning here leaves statList empty.
            if (runningProcessList == null) {
                return;
            }

            for (ActivityManager.RunningAppProcessInfo appProcessInfo : runningProcessList) {
                runningProcess.add(new ProcessInfo(appProcessInfo.processName, appProcessInfo.pid));
                Logger.d("Common", LogOption.Type.CPU, "TASK INFO", appProcessInfo.processName);
            }
            // Only the first listed process is read; an empty list throws here and is caught by
            // the generic handler below.
            RandomAccessFile cpuFileRandomAccessFile = new RandomAccessFile("/proc/" + runningProcess.get(0).pid + "/stat", "r");

            String line;

            line = cpuFileRandomAccessFile.readLine();

            // Splitting on runs of spaces gives pid, name, then the remaining fields, e.g. "123
            // (app) S 1 ..." becomes [123, (app), S, 1, ...].
            LinkedList<String> procinfoes = new LinkedList<String>(Arrays.asList(line.split(" +")));

            // drop the pid, then take the process name
            procinfoes.remove(0);

            processAppName = procinfoes.remove(0);

            statList = new ArrayList<>();

            for (final String value : procinfoes) {
                statList.add(value);
            }

            cpuFileRandomAccessFile.close();

        } catch (IOException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e("Common", LogOption.Type.CPU, TAG, sw.toString());
        } catch (Exception e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e("Common", LogOption.Type.CPU, TAG, sw.toString());
        }
    }

    public String[] getCpuUsageInfo() {
        if(statList.size() == 0) {
            // Five "-1" placeholders keep the array the same length when nothing was read.
            return new String[] {"-1", "-1", "-1", "-1", "-1"};
        }

        // By cpuAppLabel's order these positions are stime, cutime, cstime, priority and vsize.
        return new String[] {
                statList.get(12),
                statList.get(13),
                statList.get(14),
                statList.get(15),
                statList.get(20)
        };
    }

    @Override
    public JSONObject toJson() {
        JSONObject object = new JSONObject();

        try {

            for (int i = 0; i < cpuAppLabel.length; i++) {
                // Values are stored as strings, so the JSONObject holds "-1" or the raw text for
                // every label.
                String tmp = (statList.size() == 0) ? "-1" : statList.get(i);
                object.put(cpuAppLabel[i], tmp);
            }
        } catch (JSONException e) {
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            Logger.e("Common", LogOption.Type.CPU, TAG, sw.toString());
        }

        return object;
    }

    @Override
    public String toJsonString() {
        StringBuilder str = new StringBuilder();
        str.append("{");

        for (int i = 0; i < cpuAppLabel.length; i++) {
            str.append("\"");
            str.append(cpuAppLabel[i]);
            str.append("\"");

            str.append(":");
            if(statList.size() == 0) {
                str.append("-1");
            } else if (i == 0) {
                str.append("\"").append(statList.get(i)).append("\"");
            } else {
                str.append(statList.get(i));
            }

            if (i == cpuAppLabel.length - 1) {
                str.append("}");
            } else {
                str.append(",");
            }
        }

        return str.toString();
    }

    @Override
    public JSONArray toJsonArray() {
        return null;
    }
}
