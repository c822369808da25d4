/*
 * Static helpers that turn failures into fallback values instead of exceptions: a stream read
 * yields an empty array, JSON parsing an empty object, and integer parsing a default the caller
 * gives.
 */
package com.zendaro.core;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.json.JSONObject;

public class Helper {

	/**
	 * Reads the stream to its end. Any exception gives an empty array rather than propagating.
	 */
	public static byte[] ReadStream(InputStream input) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			for (int n; (n = input.read(b)) != -1;)
				out.write(b, 0, n);
			return out.toByteArray();

		} catch (Exception e) {

		}
		return new byte[0];
	}

	public static JSONObject toJSON(Object obj) {
		try {
			return new JSONObject(obj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	/**
	 * Parses a decimal int: "42" returns 42, while null, "4.2" or "12a" return defaultValue.
	 */
	public static int strToInt(String value, int defaultValue) {
		try {

			return Integer.parseInt(value);
		} catch (Exception e) {
		}

		return defaultValue;
	}
}
