/*
 * Stores crash reports as JSON files under the app files directory, in imqa_crash_dump/<process
 * name>/, and lists and opens them later. A single instance is built from the application context.
 * Its constructor sets the static IMQA_PATH and FILE_PATH and, when the agent build type option is
 * false, creates both directories. saveDumpData first picks a fresh time-stamped name through
 * initDumpFile, then appends the report to that file. getFileList returns "process/file" paths
 * relative to IMQA_PATH, which readDumpFile, readDumpStream and deleteDumpFile(String) then take
 * as input.
 */
package io.ralvotro.crash.collector.file;

import android.content.Context;

import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.IMQACrashAgent;
import io.ralvotro.crash.report.ErrorReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class DumpFileManager {

    /**
     * The header contains no underscore. getFileList splits names on "_" and reads part 0 as the
     * header and part 2 as the millisecond timestamp.
     */
    public final static String FILE_NAME_HEADER = "imqa-io.imqa.crash-dump";
    private static String FILE_PATH = "";
    private static String FILE_NAME = "";
    /**
     * This default holds only the folder name; the constructor replaces it with the absolute path.
     */
    private static String IMQA_PATH = "imqa_crash_dump";
    private static String PROCESS_NAME = "";

    private static DumpFileManager dumpFileManager;

    private final String TAG = "DumpFileManager";
    private Context mContext;

    /**
     * Directories are created only while collection runs (build type false). mkdir is not mkdirs,
     * so the parent is made first.
     */
    private DumpFileManager(Context context) {
        this.mContext = context;

        IMQA_PATH = mContext.getFilesDir().toString() + "/imqa_crash_dump";
        FILE_PATH = IMQA_PATH + "/" + ProcessManager.getInstance().getProcessName();
        if (!IMQACrashAgent.getOption().getBuildType()) {
            File dir = new File(IMQA_PATH);
            if (!dir.exists()) {
                dir.mkdir();
            }

            File processDir = new File(FILE_PATH);
            if (!processDir.exists()) {
                processDir.mkdir();
            }
        }

    }

    public static String getFilePath() {
        return FILE_PATH;
    }

    /**
     * Only the first call's context sets the paths; later calls ignore their argument.
     */
    public static DumpFileManager getInstance(Context context) {
        if (dumpFileManager == null)
            dumpFileManager = new DumpFileManager(context.getApplicationContext());
        return dumpFileManager;
    }


    /*
     * 새로운 덤프 파일 이름을 정하는 메소드
     * 메소드명 : initDumpFile()
     */
    public synchronized void initDumpFile() {
        if (!IMQACrashAgent.getOption().getBuildType()) {
            Logger.d("Crash", LogOption.Type.ALWAYS, "DumpFileManager", "initDumpFile");
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(System.currentTimeMillis());

            // Year, month and day are joined without zero padding, so the middle part has no fixed
            // width. Part 2 holds the epoch milliseconds that getFileList compares.
            FILE_NAME = FILE_NAME_HEADER + "_" + date.get(Calendar.YEAR) + (date.get(Calendar.MONTH) + 1) + date.get(Calendar.DATE) + "_" + date.getTimeInMillis();

            Logger.d("Crash", LogOption.Type.ALWAYS, "FILENAME", FILE_NAME);

        }
    }

    public synchronized void deleteDumpFile(String filename) {
        // The argument is resolved against IMQA_PATH, so it must include the process folder, as
        // the paths from getFileList do.
        File dumpfile = new File(IMQA_PATH + "/" + filename);
        if (dumpfile.delete())
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 성공");
        else
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 실패");
    }

    public synchronized void deleteDumpFile(File filename) {
        File dumpfile = filename;
        if (dumpfile.delete())
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 성공");
        else
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 실패");
    }

    /*
     * 덤프 파일에 오류 데이터를 저장하는 메소드
     * 메소드명 : saveDumpData()
     * 파라미터 : ErrorReport errorReport - 저장할 오류 리포트
     *
     */
    public synchronized void saveDumpData(final ErrorReport errorReport) {

        if (!IMQACrashAgent.getOption().getBuildType()) {
            // Each save picks a new name, so each report gets its own file. If two saves fall in
            // the same millisecond, the append-mode writer adds the second report to the same
            // file.
            initDumpFile();
            Logger.d("Crash", LogOption.Type.ALWAYS, "Save Error Report", "Error Report File");
            try {
                String data = errorReport.makeJsonStr();

                Logger.d("Crash", LogOption.Type.ALWAYS, "dumpdata", data);
                Logger.d("Crash", LogOption.Type.ALWAYS, "directory path", FILE_PATH + "/" + FILE_NAME);

                File file = new File(FILE_PATH + "/" + FILE_NAME);
                PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, true)));

                out.write(errorReport.makeJsonStr());
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public String[] getFileList() {
        ArrayList<String> fileList = new ArrayList<>();
        long time = System.currentTimeMillis();
        // check folder dump files
        // last file keep 'cause this file maybe in writing

        if (!FILE_NAME.equals("")) {
            Calendar cTime = Calendar.getInstance();
            cTime.setTimeInMillis(Long.parseLong(FILE_NAME.split("_")[2]));
            time = cTime.getTimeInMillis();
        }
        // listFiles returns null if the folder is missing, in which case an empty list is returned.
        File[] processName = new File(IMQA_PATH).listFiles();
        if (processName == null)
            return new String[0];

        for (File processItem : processName) {

            if (processItem.isDirectory()) {

                Logger.d("Crash", LogOption.Type.ALWAYS, "ALL PROCESS NAME", processItem.getName());

                for (File item : processItem.listFiles()) {

                    if (item.isFile()) {
                        String filename = item.getName();
                        Logger.d("Crash", LogOption.Type.ALWAYS, "ALL FILELIST NAME", processItem.getName() + "/" + filename);
                        String[] file_name = filename.split("_");
                        if (file_name[0].equals(FILE_NAME_HEADER)) {
                            // The current file has the same name and a timestamp equal to time, so
                            // it is left out while it may still be open. That holds even when it
                            // appears under another process folder. Any file with a different name
                            // is listed.
                            if (!filename.equals(FILE_NAME) || Long.parseLong(file_name[2]) < time) {
                                Logger.d("Crash", LogOption.Type.ALWAYS, "Add DUMP FILE", processItem.getName() + "/" + filename);
                                fileList.add(processItem.getName() + "/" + filename);
                            }
                        } else {
                            // A file whose name before the first underscore differs from the
                            // header is deleted while the folder is being listed.
                            deleteDumpFile(item);
                        }
                    }
                }
            }
        }
        Logger.d("Crash", LogOption.Type.ALWAYS, "RETURN FILELIST", fileList.toString());

        if (fileList.size() == 0)
            return new String[0];
        return fileList.toArray(new String[fileList.size()]);
    }

    public synchronized FileReader readDumpFile(String filepath) {
        FileReader fileReader;
        try {
            fileReader = new FileReader(IMQA_PATH + "/" + filepath);
        } catch (FileNotFoundException e) {
            fileReader = null;
            // A missing file triggers a new dump name and a null return, so callers must check for
            // null.
            initDumpFile();
        }
        return fileReader;
    }

    public synchronized FileInputStream readDumpStream(String filepath) {
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(new File(IMQA_PATH + "/" + filepath));
        } catch (FileNotFoundException e) {
            fileInputStream = null;
            initDumpFile();
        }
        return fileInputStream;
    }
}
