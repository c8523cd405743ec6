package io.ralvotro.core.http;

/**
 *<p>
*
 * http Request 의 query를 보여줄것인지 말것인지를 결정하는 class
 * </p>
 */


public class NetworkOption {

	/**
	 * One flag for the whole process, shared by all callers. It stays false until setParam is
	 * called.
	 */
	private static boolean param;

	public static boolean getParam() {
		return param;
	}

	public static void setParam(boolean isUsed) {
		NetworkOption.param = isUsed;
	}

}
