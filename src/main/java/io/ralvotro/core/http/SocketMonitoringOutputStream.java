/*
 * Wraps an OutputStream, passing writes, flush and close through with debug logging. The first
 * three-argument write decodes its bytes, scans every line for an HTTP version and calls complete
 * on the NetworkCallback with what 102 for each match, then writes the bytes through. write(int)
 * and write(byte[]) go straight to the wrapped stream and never set connected.
 */
package io.ralvotro.core.http;

import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 *<p>
*
 * stream에 쓰여진 데이터를 확인 할 수 있는 클래스 <br>
 * 소켓을 연결하고, 쓰여진 데이터를 콜백 핸들러를 통해 넘길 수 있다. <br>
 * </p>
 */

public class SocketMonitoringOutputStream extends OutputStream {

	private final OutputStream out;
	private NetworkCallback callbackHandler;
	/**
	 * Set only by the three-argument write, after its first call, whether or not any line matched.
	 */
	private boolean connected = false;

	public SocketMonitoringOutputStream(OutputStream out, NetworkCallback handler) throws IOException {
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "SOCKET Stream", "Created output stream");
		this.out = out;
		this.callbackHandler = handler;
	}

	@Override
	public void close() throws IOException {
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "close");
		out.close();
	}

	@Override
	public void flush() throws IOException {
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "flush");
		out.flush();
	}

	@Override
	public void write(int oneByte) throws IOException {
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "var 호출");
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", String.valueOf(connected));
		out.write(oneByte);
	}

	@Override
	public void write(byte[] b) throws IOException {
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "b 호출");
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", String.valueOf(connected));
		out.write(b);

	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException {
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", "b, off, length 호출");
		Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "OUTPUTSTREAM", String.valueOf(connected));

		if (!connected) {
			String s = new String(b, off, len);

			BufferedReader br = new BufferedReader(
					new InputStreamReader(new ByteArrayInputStream(s.getBytes())));

			String line;
			// readLine already strips \n, \r and \r\n, so the split yields the whole line; e.g.
			// GET /a HTTP/1.1 sends one 102, and a chunk with several versioned lines sends one
			// per line.
			while ((line = br.readLine()) != null) {
				String[] splits = line.split("\n");
				Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "HTTPGET REQUEST", splits[0]);

				// Case-insensitive; HTTP/1.0, HTTP/1.1 and HTTP/2 all map to the same code 102.
				if (splits[0].toUpperCase().contains("HTTP/1.0")) {
					Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", splits[0]);
					Message msg = new Message();
					msg.what = 102;
					this.callbackHandler.complete(msg);
				} else if (splits[0].toUpperCase().contains("HTTP/1.1")) {
					Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", splits[0]);
					Message msg = new Message();
					msg.what = 102;
					this.callbackHandler.complete(msg);
				} else if (splits[0].toUpperCase().contains("HTTP/2")) {
					Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", splits[0]);
					Message msg = new Message();
					msg.what = 102;
					this.callbackHandler.complete(msg);
				}
			}

			br.close();
			connected = true;
		}

		// Runs after inspection, so the callback sees the request before its bytes reach the
		// wrapped stream, and an exception from complete stops the write.
		out.write(b, off, len);
	}
}
