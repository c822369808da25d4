/*
 * Shows one certificate image in a zoomable view, loaded from the filepath extra that the
 * certificate list screens put in their intents, with ConstAnts.DOWNLOAD_ZHENGSHU__DIR passed as
 * its folder. The view's bitmap is released in onDestroy.
 */
package com.zendaro.footprint;

import android.os.Bundle;
import android.view.View;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.ConstAnts;
import com.zendaro.util.view.BaseActionBarActivity;
import com.nordevan.sdk.view.autoFitWidthImageView.ImageZoomView;

/*
学习证书详情界面
 */
public class CertificateDetailsActivity extends BaseActionBarActivity {
    private ImageZoomView autoFitImageView;
    private String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.certificate_details_main);
        setReturnBtn();
        setActivityTitle("我的证书");
        initview();

    }

    private void initview() {
        autoFitImageView = (ImageZoomView) findViewById(R.id.autoImageView);
        // Switches the zoom view to a software layer before any image is drawn.
        autoFitImageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        filepath = getIntent().getStringExtra("filepath");
        // Without a filepath extra, nothing is requested and the view stays empty.
        if(filepath !=null){
            autoFitImageView.show(filepath, ConstAnts.DOWNLOAD_ZHENGSHU__DIR,true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmap held by the zoom view when the screen closes.
        autoFitImageView.recycleBitmap();
    }
}
