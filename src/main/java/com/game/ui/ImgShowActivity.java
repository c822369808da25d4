/*
 * Shows the images passed in the intent's "imgpathList" extra in a swipeable pager with a
 * "current/total" counter. A single confirmed tap on the pager closes the screen.
 */
package com.game.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zendaro.main3guangxi.R;
import com.zendaro.util.view.BaseActivity;
import com.game.adapter.ImgsAdaper;
import com.game.bean.Imgpath;

import java.util.List;

/**
 * The type Img show activity. 查看图片
 */
public class ImgShowActivity extends BaseActivity {
    protected ViewPager viewpager;
    protected TextView imgNumber;
    protected ImgsAdaper imgsAdapter; // 图片查看适配
    protected List<Imgpath> imgpathList;// 图片查看数据链
    protected int number = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_show);
        setReturnBtn();
        initview();

    }

    /**
     * 初始化控件
     */
    private void initview() {
        // Unchecked cast of the serializable extra; if it is absent the list is null, the count
        // stays 0 and the counter reads "1/0".
        imgpathList = (List<Imgpath>) getIntent().getSerializableExtra("imgpathList");
        viewpager = (ViewPager) findViewById(R.id.viewpager);
        imgNumber = (TextView) findViewById(R.id.imgNumber);
        imgsAdapter = new ImgsAdaper(imgpathList, this);
        if (imgpathList != null) {
            number = imgpathList.size();
        }
        // The counter always starts on the first page.
        imgNumber.setText("1" + "/" + number);
        viewpager.setAdapter(imgsAdapter);
        viewpager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only a confirmed single tap counts, not a tap that is part of a double tap. It calls
        // performClick, which runs the finish listener above.
        final GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                viewpager.performClick();
                return true;
            }
        });
        viewpager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapDetector.onTouchEvent(event);
                // Returning false leaves the event to the ViewPager, so swiping still works while
                // the detector watches for taps.
                return false;
            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so page index 2 of 5 reads "3/5".
                imgNumber.setText(position + 1 + "/" + number);
            }
        });
    }
}
