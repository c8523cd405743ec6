/*
 * Writes user-behavior events into a JSON dump file under the app's files directory and passes the
 * finished dump files to an uploader. initBehaviorFile picks a new timestamped file name and
 * writes an open header that ends inside a "data":[ array. saveBehaviorData then appends each
 * event, with a leading comma after the first, using the isFirstData flag that the header step
 * sets. getFileList gathers the dump files that sendFile uploads with a closing "]}" footer, and
 * each file the upload callback reports with code 0 is deleted. Nothing is written when the
 * build-type option is true or behavior tracing is off.
 */
package io.ralvotro.mpm.collector;

import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.behavior.BehaviorData;
import io.ralvotro.core.behavior.ProxyBehaviorData;
import io.ralvotro.core.dump.DataUploadTask;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.logs.IdentifierCollector;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.core.util.Util;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONObject;

public class BehaviorFileManager {
    private final String TAG = "BehaviorFileManager";
    /**
     * Name of the dump file now being written, empty until initBehaviorFile runs; its third
     * "_"-separated part is the file's creation time in epoch milliseconds, which getFileList
     * parses back.
     */
    private static String FILE_NAME = "";
    private String FILE_PATH = "";
    private static String IMQA_PATH_NAME = "imqa_behavior_dump";
    private static String IMQA_PATH = "";
    private String cachePath = "";
    /**
     * True just after a header is written, so the next event is written without a leading comma;
     * saveBehaviorData clears it.
     */
    private Boolean isFirstData = false;
    private int maxBehaviorCount = 0;
    /**
     * Incremented once per saveBehaviorData call that passes the tracing guard and is never reset
     * here; currentDepth returns it.
     */
    private int behaviorCount = 0;
    /**
     * Starts as a ProxyBehaviorData placeholder so callers such as CollectingThread always get a
     * behavior tx id, even before any event is saved.
     */
    private BehaviorData currentBehavior = null;

    /**
     * Created eagerly when the class loads, so CoreContext must already hold the app context and
     * options at that point.
     */
    private static BehaviorFileManager behaviorFileManager = new BehaviorFileManager();

    public static BehaviorFileManager getInstance() {
        return behaviorFileManager;
    }

    private BehaviorFileManager() {
        this.cachePath = CoreContext.getInstance().getAppContext().getFilesDir().toString();
        this.maxBehaviorCount = CoreContext.getInstance().getOption().getMaximumEventCount();

        currentBehavior = new ProxyBehaviorData();

        BehaviorFileManager.IMQA_PATH = this.cachePath + "/" + IMQA_PATH_NAME;
        FILE_PATH = IMQA_PATH;

        // Same condition that guards initBehaviorFile and saveBehaviorData, so the directory
        // exists whenever writing is enabled.
        if (!CoreContext.getInstance().getOption().getBuildType() && CoreContext.getInstance().getOption().getBehaviorTracing()) {
            File dir = new File(IMQA_PATH);   // 폴더 만들기 위한 File 객체 생성
            if (!dir.exists()) { // 현재 해당 디렉토리가 없다면
                dir.mkdir();    // make directory 줄임말로써 해당 디렉토리 생성해줌
            }
        }
    }

    /**
     *
     * init behavior file and head
     *
     */
    public synchronized void initBehaviorFile() {
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getBehaviorTracing())
            return;
        synchronized (FILE_NAME) {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "initBehaviorFile");

            Calendar now = Calendar.getInstance();
            now.setTimeInMillis(System.currentTimeMillis());
            // Calendar.MONTH is zero-based, hence the +1; month and day are not zero-padded, so
            // only the millisecond part after the second "_" is reliable to parse.
            FILE_NAME = "imqa-mpm-dump_" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH) + "_" + now.getTimeInMillis();
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "FILENAME : " + FILE_NAME);
            // The header has to be written before any saveBehaviorData call, or the appended
            // events would not land inside the "data" array.
            initBehaviorHead();
        }
    }

    public int currentDepth() {
        return this.behaviorCount;
    }

    public void deleteDumpFile(String path) {
        File file = new File(path);
        if (file.delete()) {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 성공");
        } else {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 실패");
        }

    }


    /**
     * Returns false only when tracing is disabled; it returns true even if the write fails,
     * because exceptions inside the try are only printed.
     */
    public synchronized boolean saveBehaviorData(DumpData data) {
        if (CoreContext.getInstance().getOption().getBuildType() || !CoreContext.getInstance().getOption().getBehaviorTracing())
            return false;

        if (data != null) {
            // Only the first real event after the placeholder inherits the placeholder's tx id;
            // later events keep their own. data must be a BehaviorData, since these casts sit
            // outside the try and a ClassCastException would reach the caller.
            if (currentBehavior instanceof ProxyBehaviorData) {
                ((BehaviorData) data).setTxId(currentBehavior.getTxId());
            }
            currentBehavior = (BehaviorData) data;
            // Every saved event gets a fresh behavior tx id, which CollectingThread copies onto
            // the shallow dumps it collects.
            currentBehavior.setBehaviorTxId(Util.getUUID());
        }
        try {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "Save Behavior ");

            JSONObject checkJson = data.getDumpData();

            // The counter moves before the write, so events whose write later throws are still
            // counted.
            behaviorCount = behaviorCount + 1;

            synchronized (isFirstData) {
                synchronized (FILE_NAME) {

                    Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "data : " + checkJson.toString());
                    Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "directory path : " + FILE_PATH + "/" + FILE_NAME);
                    File fileCheck = new File(FILE_PATH + "/" + FILE_NAME);

                    // 기존 파일에 이어쓰기
                    PrintWriter out =
                            new PrintWriter(new BufferedWriter(new FileWriter(fileCheck, true)));
                    if (isFirstData) {
                        Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "isFirstData : " + isFirstData.toString());

                        out.write(checkJson.toString());
                        isFirstData = false;
                    } else {
                        Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "isFirstData : " + isFirstData.toString());
                        // With header text ending in "data":[ and events A then B, the file grows
                        // to ...,"data":[A,B; the closing brackets are added only by the upload
                        // footer.
                        out.write("," + checkJson.toString());
                    }

                    out.flush();
                    out.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    public BehaviorData getCurrentBehavior() {
        return currentBehavior;
    }

    /**
     * Returns full paths of dump files ready to upload, leaving out the file currently being
     * written. With FILE_NAME set, that file's own time equals initTime, so the "< initTime" test
     * fails and it is skipped; every other dump file is kept. With FILE_NAME empty, every dump
     * file passes.
     */
    public String[] getFileList() {
        ArrayList<String> filteredFileList = new ArrayList<String>();

        long initTime = System.currentTimeMillis();

        synchronized (FILE_NAME) {
            if (!FILE_NAME.equals("")) {
                Calendar now_temp = Calendar.getInstance();
                // A name built by initBehaviorFile always has a third part, so this parse relies
                // on FILE_NAME only ever being set there.
                now_temp.setTimeInMillis(Long.parseLong(FILE_NAME.split("_")[2]));
                initTime = now_temp.getTimeInMillis();
            }

            File[] fileList = (new File(IMQA_PATH)).listFiles();

            if (fileList != null) {
                for (File file : fileList) {
                    if (!file.isFile()) continue;

                    String fileName = file.getName();
                    Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "ALL FILELIST NAME : " + fileName);
                    if (fileName.split("_")[0].equals("imqa-mpm-dump")) {
                        // Because of the short-circuit ||, the name's third part is parsed only
                        // when the name equals FILE_NAME.
                        if (!fileName.equals(FILE_NAME) || Long.parseLong(fileName.split("_")[2]) < initTime) {
                            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "Add DUMP FILE : " + fileName);
                            filteredFileList.add(IMQA_PATH + "/" + fileName);
                        }
                    } else {
                        // Any regular file in the dump directory that lacks the dump prefix is
                        // deleted.
                        deleteDumpFile(file);
                    }
                }
            }
        }

        Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "RETURN FILELIST : " + filteredFileList.toString());

        if (filteredFileList.size() == 0) {
            return new String[0];
        } else {
            return filteredFileList.toArray(new String[filteredFileList.size()]);
        }
    }

    public void sendFile() {
        if (ProcessManager.getInstance().isPackageProcess()) {
            String url = CoreContext.getInstance().getOption().getServerUrl();
            // A trailing slash is dropped first, so a server url ending in "/" still yields a
            // single slash before api/upload.
            if (url.lastIndexOf("/") == url.length() - 1) {
                url = url.substring(0, url.length() - 1);
            }

            url = url + "/api/upload";
            DataUploadTask mpmTask = new DataUploadTask(IMQAMpmAgent.getInstance().getContext(), url, getFileList(),
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message message) {
                            // Only a message with what == 0 deletes the reported file; any other
                            // code leaves it on disk, where the next getFileList picks it up
                            // again.
                            if (message.what == 0) {
                                String filePath = (String) message.obj;
                                deleteDumpFile(filePath);
                            }
                            return true;
                        }
                    });
            // The files on disk stop after the last event, so this footer closes the "data" array
            // and the header object when each file is sent.
            mpmTask.setFooter("]}");
            mpmTask.start();
        }
    }

    /**
     * Writes the JSON header fields and opens the "data" array, then sets isFirstData so the first
     * event goes in without a comma; any failure is only printed.
     */
    private void initBehaviorHead() {
        try {
            synchronized (FILE_NAME) {
                synchronized (isFirstData) {
                    File fileCheck = new File(FILE_PATH + "/" + FILE_NAME);
                    if (!fileCheck.exists())
                        fileCheck.createNewFile();

                    DeviceData di = new DeviceData();
                    PrintWriter out =
                            new PrintWriter(new BufferedWriter(new FileWriter(fileCheck, true)));
                    // process_id is a fresh random UUID for each header, so every dump file gets
                    // its own value, while user_id repeats the device UUID.
                    out.write("{" + '"' + "launch_time\":" + '"' + CoreContext.getInstance().getLaunchTime() + '"' + "," +
                            "\"dump_init_time\":" + System.currentTimeMillis() + "," +
                            "\"mpm_version\":" + '"' + CoreContext.getInstance().getMpmVersion() + '"' + "," +
                            "\"crash_version\":" + '"' + CoreContext.getInstance().getCrashVersion() + '"' + "," +
                            "\"core_version\":" + '"' + CoreContext.getInstance().getCoreVersion() + '"' + "," +
                            "\"dump_interval\":" + '"' + CoreContext.getInstance().getOption().getDumpInterval() + '"' + "," +
                            "\"package_name\":" + '"' + di.getPackageName() + '"' + "," +
                            "\"process_name\":" + '"' + di.getProcessName() + '"' + "," +
                            "\"project_key\":\"" + di.getProjectKey() + '"' + "," +
                            "\"custom_user_id\":{" +
                            "\"id\":\"" + IdentifierCollector.getCustomUserId() + '"' + "," +
                            "\"name\":\"" + IdentifierCollector.getCustomUserName() + '"' + "," +
                            "\"email\":\"" + IdentifierCollector.getCustomUserMail() + '"' + "},"
                            + "\"device_info\":{"
                            + "\"os\":\"" + di.getDeviceOs() + '"' + ","
                            + "\"app\":\"" + di.getAppVersion() + '"' + ","
                            + "\"device\":" + '"' + di.getDeviceModel() + '"' + ","
                            + "\"brand\":" + '"' + di.getDeviceBrand() + '"' + ","
                            + "\"carrier\":\"" + di.getCarrierName() + '"' + ","
                            + "\"uuid\":" + '"' + di.getDevicesUUID() + '"' + "},"
                            + "\"process_id\":\"" + UUID.randomUUID().toString() + '"' + ","
                            + "\"user_id\":\"" + di.getDevicesUUID() + '"' + ","
                            + "\"data\":[");
                    isFirstData = true;
                    out.flush();
                    out.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same as the path-based overload, but takes a File that getFileList has already listed.
     */
    public void deleteDumpFile(File f) {
        if (f.delete()) {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 성공");
        } else {
            Logger.d("MPM", LogOption.Type.BEHAVIOR, TAG, "파일 지우기 실패");
        }
    }
}
