/*
 * Builds a cancelable dialog whose ViewPager pages between two QR code images, labelled Android客户端
 * and IOS客户端. The constructor creates the dialog first because getPagerView inflates the pages
 * with the dialog's context. It then gives the two views to MeasurementCentAdapter and attaches
 * MyPageChangeListener, which swaps the two indicator images on each page change. show and dismiss
 * pass straight through to the dialog.
 */
package com.zendaro.dangxiao.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.four.MeasurementCentAdapter;
import com.zendaro.main3guangxi.R;

import java.util.ArrayList;
import java.util.List;

public class QRCodeDialog {

    protected Dialog dialog;
    private ViewPager viewpager;
    /**
     * Dot images for the two pages; onPageSelected changes only their drawables.
     */
    private ImageView indicator_1, indicator_2;

    public QRCodeDialog(Context context) {
        dialog = new Dialog(context, R.style.MyCustomDialog);
        dialog.setContentView(R.layout.qrcode_dialog_sign_btn_view);
        indicator_1 = (ImageView) dialog.findViewById(R.id.indicator_1);
        indicator_2 = (ImageView) dialog.findViewById(R.id.indicator_2);
        viewpager = (ViewPager) dialog.findViewById(R.id.viewpager);
        viewpager.setAdapter(new MeasurementCentAdapter(getPagerView()));
        viewpager.setOnPageChangeListener(new MyPageChangeListener());
        // The back key and touches outside the dialog both close it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private List<View> getPagerView() {
        List<View> views = new ArrayList<View>();
        // Both pages inflate the same item layout and fill it through their own title and image
        // views; list order sets page order, with Android first.
        View view1 = LayoutInflater.from(this.dialog.getContext()).inflate(R.layout.qrcode_img_item, null);
        TextView title_1 = (TextView) view1.findViewById(R.id.title);
        ImageView img_1 = (ImageView) view1.findViewById(R.id.image);
        title_1.setText("Android客户端");
        img_1.setImageResource(R.drawable.guangxi_qrcode);
        View view2 = LayoutInflater.from(this.dialog.getContext()).inflate(R.layout.qrcode_img_item, null);
        TextView title_2 = (TextView) view2.findViewById(R.id.title);
        ImageView img_2 = (ImageView) view2.findViewById(R.id.image);
        title_2.setText("IOS客户端");
        img_2.setImageResource(R.drawable.guangxi_qrcode_ios);
        views.add(view1);
        views.add(view2);
        return views;
    }

    class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Any position other than 0 counts as the second page, which fits because the adapter
            // is given exactly two views.
            if (position == 0) {
                indicator_1.setImageResource(R.drawable.page_indicator_focused);
                indicator_2.setImageResource(R.drawable.page_indicator_unfocused);
            } else {
                indicator_1.setImageResource(R.drawable.page_indicator_unfocused);
                indicator_2.setImageResource(R.drawable.page_indicator_focused);
            }
        }
    }
}
