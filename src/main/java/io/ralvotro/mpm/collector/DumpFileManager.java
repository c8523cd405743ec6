package io.ralvotro.mpm.collector;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.dump.DataUploadTask;
import io.ralvotro.core.dump.DumpData;
import io.ralvotro.core.dump.header.DeviceData;
import io.ralvotro.core.logs.IdentifierCollector;
import io.ralvotro.core.util.Constants;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.mpm.IMQAMpmAgent;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the MPM records (render, event, flow, HTTP, resource ...) into dump files under
 * <filesDir>/imqa_dump/<process name>/ and uploads finished files. Like the behavior files, each
 * file holds one JSON object whose "data" array stays open while records are appended; the closing
 * "]}" is added at upload.
 */
public class DumpFileManager {

    private final String TAG = "DumpFileManager";

    /**
     * Static, so there is one current file name per process. It stays empty until initDumpFile
     * runs.
     */
    private static String FILE_NAME = "";
    private static String IMQA_PATH = "imqa_dump";
    private        String FILE_PATH = "";
    private        String PROCESS_NAME = "";
    private static DumpFileManager dumpFileManager;
    private static String packageName = "";
    private        String cachePath = "";
    /**
     * Marks whether the next entry is the first one written to the current file.
     */
    private        Boolean isFirstData = false;
    private        JSONObject dumpJson;

    /**
     * Counts the records in the current file and is reset by initDumpFile.
     */
    private int eventCount = 0;

    private int maxEventCount = 0;

    /**
     * Needs CoreContext to hold the app context, so it is first reached after CoreContext.init.
     */
    private DumpFileManager() {
        Context context = CoreContext.getInstance().getAppContext();
        this.cachePath = context.getFilesDir().toString();
        DumpFileManager.packageName = context.getPackageName();
        this.PROCESS_NAME = ProcessManager.getInstance().getProcessName();
        // One folder per process, so two processes never append to the same file.
        this.FILE_PATH = this.cachePath + "/" + IMQA_PATH + "/" + this.PROCESS_NAME;
        this.maxEventCount = CoreContext.getInstance().getOption().getMaximumEventCount();

        if (isWritable()) {
            // initDumpFile repeats this, so a folder removed later is recreated.
            new File(FILE_PATH).mkdirs();
        }
    }

    /**
     * Synchronized so only one instance exists, and with it one file name and one isFirstData
     * flag.
     */
    public static synchronized DumpFileManager getInstance() {
        if (dumpFileManager == null) {
            dumpFileManager = new DumpFileManager();
        }
        return dumpFileManager;
    }

    /**
     * Files are written only while collection runs (build type false) and file saving is on.
     */
    private boolean isWritable() {
        return !CoreContext.getInstance().getOption().getBuildType() && CoreContext.getInstance().getOption().isFileSave();
    }

    /**
     * Starts a new dump file; the previous one is then finished and can be uploaded.
     */
    public synchronized void initDumpFile() {
        if (!isWritable()) {
            return;
        }
        new File(FILE_PATH).mkdirs();

        // The Calendar uses the device time zone, so the date part of the name follows local time,
        // while the trailing millis are epoch-based.
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Same naming as the behavior files: prefix, unpadded date, epoch millis at index 2.
        FILE_NAME = Constants.FILE_NAME_HEADER + "_" + now.get(Calendar.YEAR) + (now.get(Calendar.MONTH) + 1) + now.get(Calendar.DAY_OF_MONTH) + "_" + now.getTimeInMillis();
        Logger.d("MPM", LogOption.Type.DATA_DUMP, TAG, "FILENAME : " + FILE_NAME);
        // Reset before the header is written, so the count covers data entries only.
        eventCount = 0;
        // FILE_NAME must be set first. Writing the header is also what creates the file.
        initDumpHead();
    }

    private void initDumpHead() {
        try {
            DeviceData di = new DeviceData();
            dumpJson = new JSONObject();
            // Stored as a string, as is dump_interval, whereas dump_init_time is stored as a
            // number.
            dumpJson.put("launch_time", String.valueOf(CoreContext.getInstance().getLaunchTime()));
            dumpJson.put("dump_init_time", System.currentTimeMillis());
            dumpJson.put("mpm_version", CoreContext.getInstance().getMpmVersion());
            dumpJson.put("crash_version", CoreContext.getInstance().getCrashVersion());
            dumpJson.put("core_version", CoreContext.getInstance().getCoreVersion());
            dumpJson.put("dump_interval", String.valueOf(CoreContext.getInstance().getOption().getDumpInterval()));
            dumpJson.put("package_name", packageName);
            dumpJson.put("process_name", PROCESS_NAME);
            dumpJson.put("project_key", di.getProjectKey());

            JSONObject customUser = new JSONObject();
            customUser.put("id", IdentifierCollector.getCustomUserId());
            customUser.put("name", IdentifierCollector.getCustomUserName());
            customUser.put("email", IdentifierCollector.getCustomUserMail());
            dumpJson.put("custom_user_id", customUser);

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("os", di.getDeviceOs());
            deviceInfo.put("app", di.getAppVersion());
            deviceInfo.put("device", di.getDeviceModel());
            deviceInfo.put("brand", di.getDeviceBrand());
            deviceInfo.put("carrier", di.getCarrierName());
            deviceInfo.put("uuid", di.getDevicesUUID());
            dumpJson.put("device_info", deviceInfo);

            // A new random id for each dump file started.
            dumpJson.put("process_id", UUID.randomUUID().toString());
            dumpJson.put("user_id", di.getDevicesUUID());

            // The header object is left open at its "data" array, which saveDumpData fills.
            String head = dumpJson.toString();
            // Only the closing brace is cut off: {"a":1} becomes {"a":1,"data":[ and the upload
            // footer "]}" closes both.
            head = head.substring(0, head.length() - 1) + ",\"data\":[";
            write(head);
            isFirstData = true;
        } catch (JSONException | IOException e) {
            Logger.e("MPM", LogOption.Type.DATA_DUMP, TAG, e.toString());
        }
    }

    /**
     * Appends one record to the current file, starting a file first when none is open.
     */
    public synchronized void saveDumpData(DumpData data) {
        // While collection is off, nothing is written and no file is started.
        if (!isWritable() || data == null) {
            return;
        }
        JSONObject json = data.getDumpData();
        if (json == null) {
            return;
        }
        // If the current file was uploaded and deleted, or never created, the next record starts a
        // new file with a fresh header.
        if (FILE_NAME.equals("") || !new File(FILE_PATH, FILE_NAME).exists()) {
            initDumpFile();
        }
        try {
            // Every entry after the first gets a comma in front, so the array is valid JSON once
            // "]}" is appended.
            write(isFirstData ? json.toString() : "," + json.toString());
            isFirstData = false;
            eventCount++;
            Logger.d("MPM", LogOption.Type.DATA_DUMP, TAG, "saved " + eventCount + " : " + json.toString());
        } catch (IOException e) {
            Logger.e("MPM", LogOption.Type.DATA_DUMP, TAG, e.toString());
        }
    }

    private void write(String text) throws IOException {
        // Opened in append mode and closed on each write, so every entry reaches the file at once.
        // The first write creates the file.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(new File(FILE_PATH, FILE_NAME), true)));
        out.write(text);
        out.flush();
        out.close();
    }

    /**
     * True once the dump files waiting in the folder, the open one included, reach the dump size
     * limit in megabytes; collection of resource samples then pauses until files are sent.
     */
    public boolean isFileSizeMax() {
        // Sums only the regular files directly in this process folder.
        long total = 0;
        File[] files = new File(FILE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    total += file.length();
                }
            }
        }
        // Cast to long before multiplying: 10 MB gives 10,485,760 bytes, and 3000 MB gives
        // 3,145,728,000, which is beyond the int range.
        long max = (long) CoreContext.getInstance().getOption().getDumpSizeMax() * 1024 * 1024;
        Logger.d("MPM", LogOption.Type.DUMP_SIZE, TAG, total + " / " + max);
        // Reaching the limit exactly counts as full, and a limit of 0 is always full.
        return total >= max;
    }

    /**
     * Dump files other than the one being written, as absolute paths.
     */
    private synchronized String[] getFileList() {
        // This reads FILE_NAME under the same lock as initDumpFile, so a file switch cannot happen
        // halfway through the listing.
        ArrayList<String> fileList = new ArrayList<>();
        File[] files = new File(FILE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                // The text before the first underscore must equal FILE_NAME_HEADER. The open file
                // is left out, since it is still being appended to and has no footer yet.
                if (file.isFile() && file.getName().split("_")[0].equals(Constants.FILE_NAME_HEADER)
                        && !file.getName().equals(FILE_NAME)) {
                    fileList.add(file.getAbsolutePath());
                }
            }
        }
        Logger.d("MPM", LogOption.Type.DATA_DUMP, TAG, "RETURN FILELIST : " + fileList.toString());
        return fileList.toArray(new String[fileList.size()]);
    }

    /**
     * Uploads every finished dump file to {serverUrl}/api/upload on a background thread; a file
     * is deleted once the upload reports it done.
     */
    public static void sendFile() {
        // Uploads run only from the package process, as for the behavior files.
        if (!ProcessManager.getInstance().isPackageProcess()) {
            return;
        }
        // This may be the call that first creates the manager.
        String[] files = getInstance().getFileList();
        if (files.length == 0) {
            return;
        }
        String url = CoreContext.getInstance().getOption().getServerUrl();
        // Removes one trailing slash, so a base ending in "/" still gives ".../api/upload" rather
        // than "//api/upload".
        if (url.lastIndexOf("/") == url.length() - 1) {
            url = url.substring(0, url.length() - 1);
        }
        url = url + "/api/upload";
        DataUploadTask task = new DataUploadTask(IMQAMpmAgent.getInstance().getContext(), url, files,
                new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message message) {
                        // Only what 0 deletes the file named in obj. Any other value leaves the
                        // file for a later sendFile.
                        if (message.what == 0) {
                            new File((String) message.obj).delete();
                        }
                        return true;
                    }
                });
        // Closes the data array and the header object that initDumpHead left open.
        task.setFooter("]}");
        task.start();
    }
}
