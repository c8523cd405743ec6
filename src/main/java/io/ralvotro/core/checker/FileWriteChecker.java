/*
 * Tests whether the app can create and delete a file in its private files directory, logging each
 * step. It builds the path filesDir/imqa_dump/<process name>, creating each missing directory
 * level in turn, then creates a file named CheckFile there and deletes it again. Results are only
 * logged and the method returns nothing; an IOException from file creation is logged and printed
 * rather than thrown.
 */
package io.ralvotro.core.checker;

import static io.ralvotro.core.util.LogOption.Type.ALWAYS;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.util.Logger;

import java.io.File;
import java.io.IOException;

public class FileWriteChecker {
    private static final String TAG = "FileWriteChecker";

    public static void fileCheck() {
        String appDir = CoreContext.getInstance().getAppContext().getFilesDir().toString();
        String imqaDirStr;
        String imqaFileStr;
        Logger.d("Common", ALWAYS, TAG, "App File Dir : "+appDir);
        imqaDirStr = appDir+"/imqa_dump";
        Logger.d("Common", ALWAYS, TAG, "IMQA root Dir : "+imqaDirStr);
        File imqaRootFile = new File(imqaDirStr);
        // mkdir creates a single level only, so the parent directory must exist before the
        // per-process directory below is made; the boolean result is not checked.
        if (!imqaRootFile.exists()) {
            Logger.d("Common", ALWAYS, TAG, "IMQA root Dir Make");
            imqaRootFile.mkdir();
        }
        String processName = ProcessManager.getInstance().getProcessName();
        imqaFileStr = imqaDirStr + "/"+ processName;
        Logger.d("Common", ALWAYS, TAG, "IMQA File Dir : "+imqaFileStr);
        File imqaDir = new File(imqaFileStr);
        if (!imqaDir.exists()) {
            Logger.d("Common", ALWAYS, TAG, "IMQA File Dir Make");
            imqaDir.mkdir();
        }
        // For example, with process name "main" the file is <filesDir>/imqa_dump/main/CheckFile.
        File imqaFile = new File(imqaFileStr+"/CheckFile");
        Logger.d("Common", ALWAYS, TAG,  "IMQA File : "+imqaFile.getAbsolutePath());
        if (!imqaFile.exists()) {
            try {

                Logger.d("Common", ALWAYS, TAG, "Do make file");
                imqaFile.createNewFile();
                Logger.d("Common", ALWAYS, TAG, "File can write");
            } catch (IOException e) {
                Logger.d("Common", ALWAYS, TAG, "Error during make file");
                e.printStackTrace();
            }
        }
        // Checked again after the create attempt, so a CheckFile left over from an earlier run is
        // also removed.
        if(imqaFile.exists()){
            Logger.d("Common", ALWAYS, TAG,  "Do delete file");
            imqaFile.delete();
            Logger.d("Common", ALWAYS, TAG, "Check File removed");
        }
    }
}
