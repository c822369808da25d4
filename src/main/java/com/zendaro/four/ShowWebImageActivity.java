/*
 * Shows one image full screen in a PhotoView, loading the address from the "image" extra through
 * the shared ImageShow.imageLoader. The static loadImageFromUrl is a separate blocking helper that
 * fetches and decodes an image itself.
 */
package com.zendaro.four;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.view.zoom.PhotoView;
import com.nordevan.sdk.util.ImageShow;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ShowWebImageActivity extends Activity {

	private TextView imageTextView = null;
	private String imagePath = null;
	private PhotoView imageView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_webimage);
		imagePath = getIntent().getStringExtra("image");
		imageView = (PhotoView) findViewById(R.id.show_webimage_imageview);
		ImageShow.imageLoader.displayImage(imagePath, imageView);
	}  
	
	/**
	 * Reads the URL's content as a stream and decodes it into a Drawable. The finally block closes
	 * the stream even when decoding throws. The network read happens on the calling thread.
	 */
	public static Drawable loadImageFromUrl(String url) throws IOException {
		URL m = new URL(url);
		InputStream i = (InputStream) m.getContent();
		try {
			return Drawable.createFromStream(i, "src");
		} finally {
			i.close();
		}
	}
}
