/*
 * Encodes byte arrays to Base64 text and decodes it back, with encode and decode using one Base64
 * library and decodeBase64ToString using Android's decoder.
 */
package cn.telvobex.android.library.utility.crypto;

import it.sauronsoftware.base64.Base64;

public class Base64Utils {

	public static byte[] decodeBase64(String string) {
		return Base64.decode(string.getBytes());
	}

	/**
	 * @param src
	 *            输入的byte
	 * @return 编码后的字符串
	 */
	public static String encodeBase64(byte[] src) {
		return new String(Base64.encode(src));
	}

	public static String decodeBase64ToString(String decode) {
		return new String(android.util.Base64.decode(decode.getBytes(), android.util.Base64.DEFAULT));
	}
}
