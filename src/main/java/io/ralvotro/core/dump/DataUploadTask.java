/*
 * Runs as a background thread that sends either a list of dump files or one in-memory body string
 * to the server URL. It picks the HTTP or socket uploader from the core option's upload type. The
 * constructor used sets the mode: the file-list form leaves body null, so both upload methods walk
 * the files, while the body form sends that string. setHeader and setFooter must be called before
 * start, because run reads them on this thread. After an item succeeds, or whenever keeping files
 * on failure is turned off, the callback is invoked directly on this thread with the file path or
 * the body.
 */
package io.ralvotro.core.dump;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import io.ralvotro.core.CoreContext;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.security.GeneralSecurityException;

/** 덤프 파일 또는 본문 데이터를 서버로 업로드하는 스레드 */
public class DataUploadTask extends Thread {
    private final String TAG = "DataUploadTask";

    private Context mContext;
    private String serverUrl;
    private String body;
    private String header;
    private String footer;

    private String[] fileList;

    /**
     * Called synchronously through handleMessage, not posted to a Handler, so it runs on the
     * upload thread. msg.what is always 0, and msg.obj is the file path or the body string.
     */
    private Handler.Callback uploadCallback;
    
    /**
     * Holds the result of the latest upload attempt. Each loop pass resets it, so an exception on
     * one file cannot reuse the previous file's success.
     */
    private boolean isUploaded;

    /**
     * File mode: body stays null, so both upload methods iterate over fileListName.
     */
    public DataUploadTask(Context context, String url, String[] fileListName, Handler.Callback uploadCallback) {
        this.mContext = context;
        this.serverUrl = url;
        this.fileList = fileListName;
        this.uploadCallback = uploadCallback;
    }

    /**
     * Body mode: a non-null body is sent as a single stream, and fileList is not read.
     */
    public DataUploadTask(Context mContext, String serverUrl, String body, Handler.Callback uploadCallback) {
        this.mContext = mContext;
        this.serverUrl = serverUrl;
        this.body = body;
        this.uploadCallback = uploadCallback;
    }


    /**
     * Uploads through HttpUploader, passing header, body and footer to its constructor and the
     * data as an input stream. Example with files {a, b}, where a succeeds and b throws
     * IOException: with KeepFileAtUploadFail true, the callback gets only a; with it false, the
     * callback gets a and then b.
     */
    protected void httpUpload() {
        if (body == null) {
            for (String file : fileList) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, file);
            }

            // Files are uploaded one at a time, in array order, on this thread, so a slow file
            // delays the ones after it.
            for (String file : fileList) {
                isUploaded =false;
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, "ThreadName", Thread.currentThread().getName());
                try {
                    isUploaded = new HttpUploader(header, body, footer).uploadTask(serverUrl, new FileInputStream(new File(file)));
                } catch (MalformedURLException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (ProtocolException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (UnsupportedEncodingException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (IOException e) {
                    // Each failure is only logged with its stack trace, and the loop moves on to
                    // the next file.
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (GeneralSecurityException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                }

                // Reports the item when it was uploaded, or when the option says not to keep files
                // after a failed upload. A failed file with that option true is left unreported.
                if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = file;
                    uploadCallback.handleMessage(msg);
                }
            }
        } else {
            try {
                // getBytes with no argument encodes the body in the platform default charset.
                ByteArrayInputStream is = new ByteArrayInputStream(body.getBytes());
                isUploaded = new HttpUploader(header, body, footer).uploadTask(serverUrl, is);
            } catch (MalformedURLException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (ProtocolException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (UnsupportedEncodingException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (IOException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (GeneralSecurityException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            }

            // Same reporting rule as the file loop, with the body string as msg.obj.
            if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = body;
                uploadCallback.handleMessage(msg);
            }
        }
    }

    /**
     * Same flow and callback rule as httpUpload, but with SocketUploader and without a
     * GeneralSecurityException handler.
     */
    protected void socketUpload() {
        if (body == null) {
            for (String file : fileList) {
                Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, file);
            }

            for (String file : fileList) {
                isUploaded = false;
                try {
                    isUploaded = new SocketUploader(header, body, footer).uploadTask(serverUrl, new FileInputStream(new File(file)));
                } catch (MalformedURLException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (ProtocolException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (UnsupportedEncodingException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                } catch (IOException e) {
                    final StringWriter sw = new StringWriter();
                    e.printStackTrace(new PrintWriter(sw));
                    Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
                }

                if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = file;
                    uploadCallback.handleMessage(msg);
                }
            }
        } else {
            try {
                ByteArrayInputStream is = new ByteArrayInputStream(body.getBytes());
                isUploaded = new SocketUploader(header, body, footer).uploadTask(serverUrl, is);
            } catch (MalformedURLException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (ProtocolException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (UnsupportedEncodingException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            } catch (IOException e) {
                final StringWriter sw = new StringWriter();
                e.printStackTrace(new PrintWriter(sw));
                Logger.e("Common", LogOption.Type.DATA_UPLOAD, TAG, sw.toString());
            }

            if (isUploaded || !CoreContext.getInstance().getOption().getKeepFileAtUploadFail()) {
                Message msg = new Message();
                msg.what = 0;
                msg.obj = body;
                uploadCallback.handleMessage(msg);
            }
        }

    }

    /**
     * Called once by run, with an empty string, after either upload method returns. It only logs
     * completion.
     */
    protected void onPostExecute(final String file) {
        Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "complete to upload dump data");
    }

    @Override
    public void run() {
        Logger.d("Common", LogOption.Type.DATA_UPLOAD, TAG, "Prepare to upload dump data");

        // The comparison is case-sensitive: only the exact string "http" selects httpUpload, and
        // any other value, including "HTTP", goes to socketUpload.
        if (CoreContext.getInstance().getOption().getUploadType().equals("http")) {
            httpUpload();
        } else {
            socketUpload();
        }

        onPostExecute("");
    }

    /**
     * Returns this so it can be chained after construction. The value reaches the uploader only if
     * it is set before start.
     */
    public DataUploadTask setFooter(String footer) {
        this.footer = footer;
        return this;
    }

    /**
     * Chains like setFooter, and likewise must be set before start.
     */
    public DataUploadTask setHeader(String header) {
        this.header = header;
        return this;
    }
}
