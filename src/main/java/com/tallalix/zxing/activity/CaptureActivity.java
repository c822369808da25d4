package com.tallalix.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.tallalix.zxing.camera.CameraFrameSource;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.JSONHandler;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.view.BaseActionBarActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫一扫：二维码/条码扫描。
 * <p>
 * The camera frames come from CameraFrameSource. While the screen is in front, a frame is taken
 * every FRAME_INTERVAL ms, shown in preview_view and decoded with zxing on a background thread,
 * until a code is read. Then scanning stops and:
 * <ul>
 * <li>plain scan (started without extras, 扫一扫/签到通道): the text and the frame are shown in
 * ResultActivity (extras result, width, height, barcode_bitmap) and this screen closes;</li>
 * <li>sign-in (extra "call" true; "id" = task id, "tiid" = task content id, may be ""): the scanned
 * text is posted to HIF_Get_T_Sign as key with TaskId and TiId. A signed-in reply closes the screen
 * with RESULT_OK; a refusal or a network error closes it with RESULT_CANCELED, after a toast.</li>
 * </ul>
 */
public class CaptureActivity extends BaseActionBarActivity {

	/** Time between two frames taken from the camera. */
	private static final long FRAME_INTERVAL = 200;

	private ImageView previewView;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final MultiFormatReader reader = new MultiFormatReader();
	/** True while frames are being taken; only the main thread sets it. */
	private volatile boolean scanning;
	/** Set once a code was read, so onResume does not scan again. */
	private boolean decoded;
	private Bitmap shownFrame;
	/** Sign-in mode (extra "call"). */
	protected boolean isCall;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		isCall = getIntent().getBooleanExtra("call", false);
		setActivityTitle(isCall ? "扫码签到" : "扫一扫");
		setReturnBtn();
		previewView = (ImageView) findViewById(R.id.preview_view);

		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		List<BarcodeFormat> formats = new ArrayList<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.DATA_MATRIX);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		// Codes made here carry Chinese text in UTF-8.
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
		reader.setHints(hints);

		decodeThread = new HandlerThread("capture-decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper());
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!decoded) {
			startScanning();
		}
	}

	@Override
	protected void onPause() {
		stopScanning();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		stopScanning();
		if (decodeThread != null) {
			decodeThread.quit();
			decodeThread = null;
		}
		super.onDestroy();
	}

	private void startScanning() {
		if (scanning || decodeHandler == null) {
			return;
		}
		scanning = true;
		decodeHandler.post(grabFrame);
	}

	private void stopScanning() {
		scanning = false;
		if (decodeHandler != null) {
			decodeHandler.removeCallbacks(grabFrame);
		}
	}

	/** Runs on the decode thread: takes one frame, shows it and tries to read a code in it. */
	private final Runnable grabFrame = new Runnable() {
		@Override
		public void run() {
			if (!scanning) {
				return;
			}
			final Bitmap frame = CameraFrameSource.grabFrame();
			if (frame != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						showFrame(frame);
					}
				});
				final Result result = decodeFrame(frame);
				if (result != null && !TextUtils.isEmpty(result.getText())) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							// The screen may have been paused meanwhile: the code is then dropped
							// and read again on resume.
							if (scanning && !isFinishing()) {
								scanning = false;
								decoded = true;
								handleDecode(result.getText(), frame);
							}
						}
					});
					return;
				}
			}
			if (scanning && decodeHandler != null) {
				decodeHandler.postDelayed(this, FRAME_INTERVAL);
			}
		}
	};

	private void showFrame(Bitmap frame) {
		if (previewView != null && frame != shownFrame && !frame.isRecycled()) {
			shownFrame = frame;
			previewView.setImageBitmap(frame);
		}
	}

	/**
	 * Reads a QR or bar code in the frame, or returns null when there is none. A code printed light
	 * on dark is tried as well.
	 */
	private Result decodeFrame(Bitmap frame) {
		if (frame.isRecycled() || frame.getWidth() == 0 || frame.getHeight() == 0) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
		try {
			return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			try {
				return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert())));
			} catch (ReaderException e2) {
				return null;
			}
		} finally {
			reader.reset();
		}
	}

	/** Called on the main thread with the text of the code read in frame. */
	protected void handleDecode(String text, Bitmap frame) {
		if (isCall) {
			sign(text);
		} else {
			showResult(text, frame);
		}
	}

	/** Opens ResultActivity with the text and the picture of the code, then closes. */
	private void showResult(String text, Bitmap frame) {
		Intent intent = new Intent(this, ResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("result", text);
		bundle.putInt("width", frame.getWidth());
		bundle.putInt("height", frame.getHeight());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (!frame.isRecycled() && frame.compress(Bitmap.CompressFormat.PNG, 100, out)) {
			bundle.putByteArray("barcode_bitmap", out.toByteArray());
		}
		intent.putExtras(bundle);
		startActivity(intent);
		finish();
	}

	/** 扫码签到: key is the text read from the sign-in code. */
	private void sign(String key) {
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		params.put("key", key);
		params.put("TaskId", getSignTaskId());
		params.put("TiId", getSignTiId());
		new FinalHttps().post(HttpInterface.HIF_Get_T_Sign.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						String reply = t == null ? "" : t.toString();
						boolean signed = isSigned(reply);
						String reason = JSONHandler.getKeyJson("reason", reply);
						if (signed) {
							showToast("签到成功");
						} else {
							showToast(TextUtils.isEmpty(reason) ? "签到失败" : reason);
						}
						onSignFinished(signed);
					}

					@Override
					public void onFailure(Throwable t, int errorNo, String strMsg) {
						super.onFailure(t, errorNo, strMsg);
						onSignFinished(false);
					}
				});
	}

	/** A reply signs in when its result is "1" or its success is "true". */
	private static boolean isSigned(String reply) {
		String result = JSONHandler.getKeyJson("result", reply);
		String success = JSONHandler.getKeyJson("success", reply);
		return "1".equals(result) || "true".equalsIgnoreCase(success);
	}

	/** TaskId of the sign-in: extra "id". */
	protected String getSignTaskId() {
		String id = getIntent().getStringExtra("id");
		return id == null ? "" : id;
	}

	/** TiId of the sign-in: extra "tiid" ("" for the whole task). */
	protected String getSignTiId() {
		String tiid = getIntent().getStringExtra("tiid");
		return tiid == null ? "" : tiid;
	}

	/** Ends a sign-in: RESULT_OK when signed in. */
	protected void onSignFinished(boolean signed) {
		setResult(signed ? RESULT_OK : RESULT_CANCELED);
		finish();
	}
}
