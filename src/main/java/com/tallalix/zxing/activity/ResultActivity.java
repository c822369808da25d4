/*
 * Shows a scan result passed in the launching Intent: the decoded text, and an image sized to the
 * given width and height with a 30dp top margin and 20dp side margins. With no extras at all, the
 * layout stays as inflated and nothing is filled in.
 */
package com.tallalix.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;

public class ResultActivity extends Activity {
    private ImageView mResultImage;
    private TextView mResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_result);
		Intent intent = getIntent();
		Bundle bd = intent.getExtras();
		
		mResultImage = (ImageView)findViewById(R.id.result_image);
		mResultText = (TextView)findViewById(R.id.result_text);

		if(bd != null){
			// A missing width or height key reads as 0, which gives a zero-sized image.
			int width = bd.getInt("width");
			int height = bd.getInt("height");
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, height);
			// applyDimension converts dp to pixels using the screen density; at density 2.0, 30dp
			// becomes 60 pixels.
			lp.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, 
                    getResources().getDisplayMetrics());
			lp.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, 
                    getResources().getDisplayMetrics());
			lp.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, 
                    getResources().getDisplayMetrics());
			mResultImage.setLayoutParams(lp);
				
			String text = bd.getString("result");
			mResultText.setText(text);
			
			byte[] b = bd.getByteArray("barcode_bitmap");
			Bitmap bit = null;
			if(b !=null){
				bit = BitmapFactory.decodeByteArray(b, 0, b.length, null);
				bit = bit.copy(Bitmap.Config.RGB_565, true);
			}
			
			// With no barcode_bitmap bytes, bit is still null here, so the image view is cleared;
			// otherwise it receives the mutable RGB_565 copy.
			mResultImage.setImageBitmap(bit);
		}

		
	}
}
