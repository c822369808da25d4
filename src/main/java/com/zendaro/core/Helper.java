package com.zendaro.core;

import java.io.InputStream;

import org.json.JSONObject;

public class Helper {

	/**
	 * Reads only as many bytes as available() reports, in a single read call. Any exception gives
	 * an empty array rather than propagating.
	 */
	public static byte[] ReadStream(InputStream input) {
		try {
			byte[] b = new byte[input.available()];
			input.read(b);
			return b;

		} catch (Exception e) {

		}
		return new byte[0];
	}

	/**
	 * A null obj or unparsable text gives an empty JSONObject, never null.
	 */
	public static JSONObject toJSON(Object obj) {
		try {
			return new JSONObject(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	/**
	 * Null or non-numeric input returns defaultValue, e.g. strToInt("12x", 0) gives 0.
	 */
	public static int strToInt(String value, int defaultValue) {
		try {

			return Integer.parseInt(value);
		} catch (Exception e) {
		}

		return defaultValue;
	}
}
