/*
 * Wraps another InputStream, passing reads, skips, marks and close through to it with debug
 * logging, and reports HTTP progress to a NetworkCallback as Messages. On the first array read
 * that returns bytes, the first line of that chunk is checked for an HTTP version and complete is
 * called with what 101 or 102. close always sends 101 before closing the wrapped stream, and the
 * single-byte read never inspects data.
 */
package io.ralvotro.core.http;

import android.os.Message;

import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Objects;

/**
 *<p>
*
 * stream 에서 읽은 데이터를 확인할 수 있는 클래스. <br>
 * 소켓을 연결하는 과정, 데이터를 읽는 과정들을 콜백 핸들러로 넘길 수 있다.
 * </p>
 */

public class SocketMonitoringInputStream extends InputStream {

	private InputStream in;
	private NetworkCallback callbackHandler;
	/**
	 * Shared by both array reads: set after the first non-empty read whether or not a version
	 * matched, so only that first chunk is ever inspected.
	 */
	private boolean connected = false;
	ArrayList<Byte> byteArray;
	int arrayMax;

	public SocketMonitoringInputStream(InputStream in, NetworkCallback handler)
			throws IOException {
		byteArray = new ArrayList<Byte>();
		arrayMax = 12;
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "SOCKET Stream",
				"Created input stream");
		this.in = in;
		// The handler must be non-null, since close and the first inspecting read call complete on
		// it.
		this.callbackHandler = handler;
	}

	@Override
	public int available() throws IOException {
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				"available");
		return in.available();
	}

	@Override
	public void close() throws IOException {

		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				"callback call");
		Message msg = new Message();
		msg.what = 101;
		// Sent before in.close, so the callback fires even when closing the wrapped stream then
		// fails.
		this.callbackHandler.complete(msg);

		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "close");
		in.close();
	}

	@Override
	public synchronized void mark(int readlimit) {
		in.mark(readlimit);
	}

	@Override
	public boolean markSupported() {
		return in.markSupported();
	}

	@Override
	public int read() throws IOException {
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "호출");
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				String.valueOf(connected));
		System.currentTimeMillis();
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "SOCKET Stream",
				"socket start <");
		return in.read();
	}

	@Override
	public synchronized void reset() throws IOException {
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "reset");
		in.reset();
	}

	@Override
	public long skip(long n) throws IOException {
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "skip");
		return in.skip(n);
	}

	@Override
	public int read(byte[] b) throws IOException {
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM", "b 호출");
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				String.valueOf(connected));
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				in.available() + "");

		int read = in.read(b);

		// End of stream (-1) or a zero-byte read skips inspection and leaves connected false; if
		// the status line is split across reads, only its first part is seen.
		if (!connected && read > 0) {
			String s = new String(b, 0, read);
			// Splitting on \n leaves a trailing \r, which the contains checks ignore; e.g. a chunk
			// starting HTTP/1.1 200 OK\r\n gives HTTP/1.1 200 OK\r and sends 101.
			String[] splits = s.split("\n");
			Logger.d("Common", LogOption.Type.INPUT_STREAM, "HTTPGET RESPONSE", splits[0]);

			// Upper-casing makes the match case-insensitive here; HTTP/1.0 maps to 102, HTTP/1.1
			// and HTTP/2 to 101, and anything else sends nothing.
			if (splits[0].toUpperCase().contains("HTTP/1.0")) {
				Logger.d("Common", LogOption.Type.OUTPUT_STREAM, "LAST HTTPGET", splits[0]);
				Message msg = new Message();
				msg.what = 102;
				this.callbackHandler.complete(msg);
			} else if (splits[0].toUpperCase().contains("HTTP/1.1")) {
				Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", splits[0]);
				Message msg = new Message();
				msg.what = 101;
				this.callbackHandler.complete(msg);
			} else if (splits[0].toUpperCase().contains("HTTP/2")) {
				Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", splits[0]);
				Message msg = new Message();
				msg.what = 101;
				this.callbackHandler.complete(msg);
			}
			connected = true;
		}

		return read;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				"b off len 호출");
		Logger.d("Common", LogOption.Type.INPUT_STREAM, "INPUTSTREAM",
				String.valueOf(connected));

		Objects.requireNonNull(b);
		// Same bounds rule as InputStream: off 2 and len 5 on a 6-byte array gives 5 > 4 and
		// throws; len 0 returns 0 without reading the wrapped stream.
		if (off < 0 || len < 0 || len > b.length - off) {
			throw new IndexOutOfBoundsException();
		} else if (len == 0) {
			return 0;
		}
		
		Logger.d("Common",LogOption.Type.INPUT_STREAM, "STREAM READ", "시작 "+len);
		
		int read = in.read(b, off, len);
		Logger.d("Common",LogOption.Type.INPUT_STREAM, "STREAM READ", "끝 "+read);
		
		if (!connected && read > 0) {
			String s = new String(b, off, read);
			String[] splits = s.split("\n");
			Logger.d("Common", LogOption.Type.INPUT_STREAM, "HTTPGET RESPONSE", splits[0]);

			// Unlike read(byte[]), only all-upper or all-lower spellings match and HTTP/1.0 sends
			// nothing, so Http/1.1 or HTTP/1.0 just set connected.
			if (splits[0].contains("HTTP/1.1") || splits[0].contains("http/1.1")) {
				Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", splits[0]);
				Message msg = new Message();
				msg.what = 101;
				this.callbackHandler.complete(msg);
			} else if (splits[0].contains("HTTP/2") || splits[0].contains("http/2")) {
				Logger.d("Common", LogOption.Type.INPUT_STREAM, "LAST HTTPGET", splits[0]);
				Message msg = new Message();
				msg.what = 101;
				this.callbackHandler.complete(msg);
			}
			connected = true;
		}
		return read;

	}
}
