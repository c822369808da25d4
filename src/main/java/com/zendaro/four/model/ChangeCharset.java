package com.zendaro.four.model;

import java.io.UnsupportedEncodingException;

/**
 * 转换字符串的编码. Used on JSON text before it is posted or written to the game/message
 * sockets, so what goes out is the text as UTF-8.
 */
public class ChangeCharset {

	public static final String UTF_8 = "UTF-8";

	/**
	 * 将字符编码转换成UTF-8码. null gives null.
	 */
	public String toUTF_8(String str) throws UnsupportedEncodingException {
		return this.changeCharset(str, UTF_8);
	}

	/**
	 * 字符串编码转换的实现方法: the text is encoded in newCharset and read back in it, which keeps
	 * every character the charset can carry and replaces the rest (for UTF-8, only broken
	 * surrogate pairs).
	 *
	 * @throws UnsupportedEncodingException when newCharset is not supported
	 */
	public String changeCharset(String str, String newCharset)
			throws UnsupportedEncodingException {
		if (str != null) {
			byte[] bs = str.getBytes(newCharset);
			return new String(bs, newCharset);
		}
		return null;
	}
}
