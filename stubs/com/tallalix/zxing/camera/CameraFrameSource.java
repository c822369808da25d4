// Plain stand-in for the device camera (there is no camera here): the QR scanning screens
// (com.tallalix.zxing.activity.CaptureActivity and myzxing.CaptureActivity2) take their preview
// frames from this class instead of a camera preview. By default there is no frame, so the
// scanner keeps waiting; a test or a harness hands it a picture with setFrame(Bitmap).
package com.tallalix.zxing.camera;

import android.graphics.Bitmap;

/**
 * Holds the picture the "camera" currently sees. Every grab returns that same picture until it is
 * replaced or cleared, as a camera pointed at a still code would.
 */
public final class CameraFrameSource {

	private static Bitmap frame;

	private CameraFrameSource() {
	}

	/** Puts a picture in front of the camera; null takes it away. */
	public static synchronized void setFrame(Bitmap bitmap) {
		frame = bitmap;
	}

	/** Takes the picture away: later grabs return null. */
	public static synchronized void clear() {
		frame = null;
	}

	/** The current preview frame, or null while the camera sees nothing. */
	public static synchronized Bitmap grabFrame() {
		if (frame == null || frame.isRecycled()) {
			return null;
		}
		return frame;
	}
}
