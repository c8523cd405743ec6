/*
 * Runnable that starts a FileUploadingDialog's upload when run, so onCreate can post the start to
 * a Handler.
 */
package com.solvevio.dialog;

class FileUploadStarter implements Runnable {
    final FileUploadingDialog dialog;

    FileUploadStarter(FileUploadingDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        FileUploadingDialog.startUpload(dialog);
    }
}
