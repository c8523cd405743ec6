/*
 * Wraps another RequestBody, passes its length and type through, and writes it through a counting
 * sink that reports progress to a listener as each chunk is written.
 */
package com.solvevio.utils;

import java.io.IOException;

import com.solvevio.listener.DownloadProgressListener;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private DownloadProgressListener progressListener;
    /**
     * Splits 100 between files: with 2, a complete write of this body adds up to 50.
     */
    private int fileMaxSize = 1;
    private long totalLength = -1;

    private CountingSink countingSink;

    public ProgressRequestBody(RequestBody requestBody, DownloadProgressListener progressListener){
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    public void setFileMaxSize(int fileMaxSize) {
        this.fileMaxSize = fileMaxSize;
    }

    @Override
    public long contentLength() {
        try {
            return requestBody.contentLength();
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // A new sink for each write, so a repeated writeTo starts counting afresh; mark is fixed
        // when the sink is built here, so setFileMaxSize must be called before this.
        countingSink = new CountingSink(sink);
        BufferedSink bufferSink = Okio.buffer(countingSink);
        requestBody.writeTo(bufferSink);
        bufferSink.flush();
    }

    protected final class CountingSink extends ForwardingSink {
        private final float mark = 100f / fileMaxSize;

        public CountingSink(Sink delegate) {
            super(delegate);
            totalLength = contentLength();
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            // Each call reports only this chunk's share, not a running total: fileMaxSize 2,
            // length 1000 and 250 bytes give 50 * 250 / 1000 = 12.5. A length of -1 makes the
            // value negative.
            double progress = mark * byteCount / totalLength;
            if (progressListener != null)
                progressListener.onProgressUpdate(progress);
        }
    }
}
