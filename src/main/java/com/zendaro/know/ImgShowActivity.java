/*
 * Full-screen image gallery: reads the path list from the launching intent's imgpathList extra,
 * hands it to an ImgsAdaper inside a ViewPager, and keeps a "current/total" counter updated as
 * pages change.
 */
package com.zendaro.know;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;

import java.util.ArrayList;

public class ImgShowActivity extends BaseActivity {
    protected ViewPager viewpager;
    protected ImgsAdaper imgsAdapter;
    protected ArrayList<String> imgpathList;
    protected TextView imgNumber;
    protected int number = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_show);
        setReturnBtn();
        initview();
    }

    private void initview() {
        imgpathList = getIntent().getStringArrayListExtra("imgpathList");
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        imgNumber = (TextView) findViewById(R.id.imgNumber);
        imgsAdapter = new ImgsAdaper(imgpathList, this);
        if (imgpathList != null) {
            number = imgpathList.size();
        }
        // If the list is missing, number stays 0 and the counter reads "1/0"; the adapter then
        // reports zero pages.
        imgNumber.setText((1) + "/" + number);
        viewpager.setAdapter(imgsAdapter);
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, and the addition happens before the string
                // concatenation, so selecting position 2 of 5 shows "3/5".
                imgNumber.setText(position + 1 + "/" + number);
            }
        });

    }
}
