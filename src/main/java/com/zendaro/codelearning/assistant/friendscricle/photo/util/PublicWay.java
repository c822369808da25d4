package com.zendaro.codelearning.assistant.friendscricle.photo.util;

/**
 * Shared setting of the photo picker.
 */
public class PublicWay {
	/**
	 * Most pictures AlbumActivity lets the user pick. A screen that wants fewer sets it while it is
	 * open and puts it back to 9 when it closes.
	 */
	public static int num = 9;
}
