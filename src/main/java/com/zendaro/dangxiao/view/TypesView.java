/*
 * Builds a header strip of up to eight category tiles, fills it from a category list fetched from
 * the server, and opens a follow-up screen when a tile is tapped. The constructor inflates the
 * strip, attaches it to the given container and wires every tile to onClick. getTypeList then
 * posts a request; on success it refills the shared types list and initType writes each tile's
 * icon letter and title. onClick reads the same types list by tile index, so a tap before a
 * successful load finds an empty list and only runs the subclass hook.
 */
package com.zendaro.dangxiao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.zendaro.dangxiao.DangXiaoCourseListActivity;
import com.zendaro.dangxiao.DangXiaoFollowActivity;
import com.zendaro.dangxiao.DangXiaoMainActivity2;
import com.zendaro.dangxiao.InfoDetailActivity;
import com.zendaro.four.LianZhengShiChuangActivity;
import com.zendaro.four.MeasurementCenter;
import com.zendaro.four.Measurement_ClassificationAty;
import com.zendaro.four.classification.FollowActivity1;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.TypeModel;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActivity;
import com.zendaro.util.view.BaseCoreActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Subclasses supply onExtendClickEvent, which runs on every tile tap before any navigation,
 * including taps that then navigate nowhere.
 */
public abstract class TypesView implements View.OnClickListener {
    Context context;
    /**
     * Filled only by getTypeList's success callback; tile N (1-based) shows and opens
     * types.get(N-1), and the list is replaced on each successful load.
     */
    ArrayList<TypeModel> types = new ArrayList<TypeModel>();
    View view;
    ViewGroup containView;
    /**
     * Tiles 1 to 8 by position; tile 8 sits in tab_row and is the "all" tile whenever more than
     * three categories load.
     */
    LinearLayout layout_1, layout_2, layout_3, layout_4, layout_5,
            layout_6, layout_7, layout_8;
    TextView image_1, image_2, image_3, image_4, image_5, image_6,
            image_7, image_8, text_1, text_2, text_3, text_4, text_5, text_6,
            text_7, text_8;
    TableRow tab_row;

    /**
     * The host context is later cast to BaseCoreActivity in getTypeList and to BaseActivity in
     * onClick's "all" path, so it must be an activity of the matching type.
     */
    public TypesView(Context context, ViewGroup containView) {
        this.context = context;
        this.containView = containView;
        initHeader();
    }

    public View getView() {
        return view;
    }

    /**
     * 初始化分类图标
     */
    private void initHeader() {
        // Inflating with attachToRoot false only borrows the container's layout params; attaching
        // happens below, once by the route the container needs.
        view = LayoutInflater.from(context).inflate(R.layout.top_image_layout,
                containView, false);
        layout_1 = (LinearLayout) view.findViewById(R.id.layout_1);
        layout_2 = (LinearLayout) view.findViewById(R.id.layout_2);
        layout_3 = (LinearLayout) view.findViewById(R.id.layout_3);
        layout_4 = (LinearLayout) view.findViewById(R.id.layout_4);
        layout_5 = (LinearLayout) view.findViewById(R.id.layout_5);
        layout_6 = (LinearLayout) view.findViewById(R.id.layout_6);
        layout_7 = (LinearLayout) view.findViewById(R.id.layout_7);
        layout_8 = (LinearLayout) view.findViewById(R.id.layout_8);
        image_1 = (TextView) view.findViewById(R.id.image_1);
        image_2 = (TextView) view.findViewById(R.id.image_2);
        image_3 = (TextView) view.findViewById(R.id.image_3);
        image_4 = (TextView) view.findViewById(R.id.image_4);
        image_5 = (TextView) view.findViewById(R.id.image_5);
        image_6 = (TextView) view.findViewById(R.id.image_6);
        image_7 = (TextView) view.findViewById(R.id.image_7);
        image_8 = (TextView) view.findViewById(R.id.image_8);
        text_1 = (TextView) view.findViewById(R.id.text_1);
        text_2 = (TextView) view.findViewById(R.id.text_2);
        text_3 = (TextView) view.findViewById(R.id.text_3);
        text_4 = (TextView) view.findViewById(R.id.text_4);
        text_5 = (TextView) view.findViewById(R.id.text_5);
        text_6 = (TextView) view.findViewById(R.id.text_6);
        text_7 = (TextView) view.findViewById(R.id.text_7);
        text_8 = (TextView) view.findViewById(R.id.text_8);
        tab_row = (TableRow) view.findViewById(R.id.tab_row);
        // A ListView cannot take children through addView, so there the strip becomes a scrolling
        // header; any other ViewGroup gets it as a plain child.
        if (containView instanceof ListView) {
            ((ListView) containView).addHeaderView(view);
        } else {
            containView.addView(view);
        }

        // All eight tiles share onClick, which tells them apart by view id.
        layout_1.setOnClickListener(this);
        layout_2.setOnClickListener(this);
        layout_3.setOnClickListener(this);
        layout_4.setOnClickListener(this);
        layout_5.setOnClickListener(this);
        layout_6.setOnClickListener(this);
        layout_7.setOnClickListener(this);
        layout_8.setOnClickListener(this);
    }

    /**
     * 获取所有分类
     */
    public void getTypeList(final String mode) {
        // The server filters categories by the Mode value; the reply is expected to be a JSON
        // array of TypeModel.
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("Mode", mode);
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.MobileTypes.address, params,
                new MyAjaxCallBack<String>((BaseCoreActivity) context) {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            // The list is cleared before parsing, so a reply that fails to parse
                            // leaves it empty while the tiles keep their old text; later taps then
                            // navigate nowhere.
                            types.clear();
                            System.out.println("======111111=");
                            ArrayList<TypeModel> items = new Gson().fromJson(
                                    result,
                                    new TypeToken<ArrayList<TypeModel>>() {
                                    }.getType());
                            if (items!=null) {
                                types.addAll(items);
                            }
                            // With an empty reply the tiles are left as they were.
                            if (types.size() > 0) {//分类列表
                                initType();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            System.out.println("======3333333333=");
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {

                        super.onFailure(t, strMsg);
                    }
                });
    }

    /**
     * 初始化分类信息
     *
     */

    private void initType() {
        // The icon font is loaded from assets on each refill and applied to all eight icon views,
        // so the single letter set below is drawn with it.
        Typeface iconfont = Typeface.createFromAsset(context.getAssets(),
                "type_fonts.ttf");
        image_1.setTypeface(iconfont);
        image_2.setTypeface(iconfont);
        image_3.setTypeface(iconfont);
        image_4.setTypeface(iconfont);
        image_5.setTypeface(iconfont);
        image_6.setTypeface(iconfont);
        image_7.setTypeface(iconfont);
        image_8.setTypeface(iconfont);
        for (int i = 0; i < types.size(); i++) {
            // Titles are capped at four characters: "ABCDEF" shows as "ABCD"; names of four
            // characters or fewer show whole.
            String title = "";
            if (types.get(i).STName.length() > 4) {
                title = types.get(i).STName.substring(0, 4);
            } else {
                title = types.get(i).STName;
            }
            // Only indices 0 to 6 write text; the eighth view is set after the loop, and entries
            // past index 7 are ignored.
            switch (i) {
                case 0:
                    // An empty name cannot give a first letter for substring(0, 1), so the tile
                    // shows placeholder text instead; only tile 1 also changes its clickability.
                    if (types.get(i).STName.length() == 0) {
                        image_1.setText("无");
                        text_1.setText("无内容");
                        layout_1.setClickable(false);
                    } else {
                        image_1.setText(types.get(i).STName.substring(0, 1));
                        text_1.setText(title);
                        layout_1.setClickable(true);
                    }
                    break;
                case 1:
                    if (types.get(i).STName.length() == 0) {
                        image_2.setText("无");
                        text_2.setText("无内容");
                    } else {
                        image_2.setText(types.get(i).STName.substring(0, 1));
                        text_2.setText(title);
                    }
                    break;
                case 2:
                    if (types.get(i).STName.length() == 0) {
                        image_3.setText("无");
                        text_3.setText("无内容");
                    } else {
                        image_3.setText(types.get(i).STName.substring(0, 1));
                        text_3.setText(title);
                    }
                    break;
                case 3:
                    if (types.get(i).STName.length() == 0) {
                        image_4.setText("无");
                        text_4.setText("无内容");
                    } else {
                        image_4.setText(types.get(i).STName.substring(0, 1));
                        text_4.setText(title);
                    }
                    break;
                case 4:
                    if (types.get(i).STName.length() == 0) {
                        image_5.setText("无");
                        text_5.setText("无内容");
                    } else {
                        image_5.setText(types.get(i).STName.substring(0, 1));
                        text_5.setText(title);
                    }
                    break;
                case 5:
                    if (types.get(i).STName.length() == 0) {
                        image_6.setText("无");
                        text_6.setText("无内容");
                    } else {
                        image_6.setText(types.get(i).STName.substring(0, 1));
                        text_6.setText(title);
                    }
                    break;
                case 6:
                    if (types.get(i).STName.length() == 0) {
                        image_7.setText("无");
                        text_7.setText("无内容");
                    } else {
                        image_7.setText(types.get(i).STName.substring(0, 1));
                        text_7.setText(title);
                    }
                    break;
                case 7:
                    break;
            }
        }
        // With four or more categories the second row is shown and tile 8 becomes "all". With
        // three or fewer the row is hidden and tile 4 is repurposed as "all", overwriting whatever
        // the loop wrote there; onClick mirrors this choice for layout_4.
        if (types.size() > 3) {
            tab_row.setVisibility(View.VISIBLE);
            image_8.setText("全");
            text_8.setText("全部");
            image_8.setBackgroundResource(R.drawable.top_image_8);
        } else {
            tab_row.setVisibility(View.GONE);
            image_4.setText("全");
            text_4.setText("全部");
            image_4.setBackgroundResource(R.drawable.top_image_8);
        }
    }

    public abstract void onExtendClickEvent(View v);

    /**
     * The target activity depends first on MyApplication.classification, then on the tapped
     * category's NotEnd flag; whatever intent is chosen last receives the bundle built here.
     */
    public void onClick(View v) {
        onExtendClickEvent(v);
        // Classifications "6", "7" and "9" use the follow screen, any other value uses
        // FollowActivity1; this flag also decides which id the "all" path sends.
        boolean isFollow = MyApplication.classification.equals("6")
                || MyApplication.classification.equals("7") || MyApplication.classification.equals("9");
        Intent intent = new Intent(context,
                isFollow ? DangXiaoFollowActivity.class : FollowActivity1.class);
        Bundle bundle = new Bundle();
        // Index 7 means "open all categories" rather than a list position.
        int index = 0;
        switch (v.getId()) {
            case R.id.layout_1:
                index = 0;
                break;
            case R.id.layout_2:
                index = 1;
                break;
            case R.id.layout_3:
                index = 2;
                break;
            case R.id.layout_4:
                // Matches initType: with three or fewer categories tile 4 shows "all", so it maps
                // to the "all" index 7 rather than to position 3.
                index = types.size() > 3 ? 3 : 7;
                break;
            case R.id.layout_5:
                index = 4;
                break;
            case R.id.layout_6:
                index = 5;
                break;
            case R.id.layout_7:
                index = 6;
                break;
            case R.id.layout_8:
                index = 7;
                break;
        }
        if (index != 7) {
            // Guards taps on tiles with no loaded category: with two categories, tapping tile 3
            // gives index 2 > 1, so nothing is opened.
            if (index > (types.size() - 1)) {
                return;
            } else {
                bundle.putString("id", types.get(index).TypeID);
                bundle.putString("name", types.get(index).STName);
                bundle.putString("title", types.get(index).STName);
                // A NotEnd value of "0" swaps the target for classifications "6", "7", "9" and
                // "5"; for other classifications the intent chosen above is kept. The id, name and
                // title already in the bundle still reach the new target.
                if (types.get(index).NotEnd.equals("0")) {// NotEnd为"0"时改变要进入的Activity
                    if ("6".equals(MyApplication.classification)) {
                        intent = new Intent(context, InfoDetailActivity.class);
                        if (DangXiaoMainActivity2.MODE_NEWS.equals("1"))
                            intent.putExtra("isShowImg", false);
                        if (DangXiaoMainActivity2.MODE_NEWS.equals("4"))
                            intent.putExtra("isBaike", true);
                        intent.putExtra("DXMode", DangXiaoMainActivity2.MODE_NEWS);
                        intent.putExtra("isFollow", true);
                    } else if ("7".equals(MyApplication.classification)) {
                        intent = new Intent(context,
                                DangXiaoCourseListActivity.class);
                        intent.putExtra("isFollow", true);
                    } else if ("9".equals(MyApplication.classification)) {
                        intent = new Intent(context,
                                LianZhengShiChuangActivity.class);
                        intent.putExtra("isFollow", true);
                    } else if ("5".equals(MyApplication.classification)) {
                        // Sets a static field of MeasurementCenter before the measurement screen
                        // opens, and adds state "0" to the bundle for it.
                        MeasurementCenter.typeid = "1";
                        intent = new Intent(context,
                                Measurement_ClassificationAty.class);
                        bundle.putString("state", "0");
                    }

                }
            }

        } else {
            // For follow classifications the "all" id comes from the host activity's own int extra
            // "typeID" (0 when absent), sent as a string such as "12"; other classifications send
            // "-1".
            if (isFollow) {
                bundle.putString(
                        "id",
                        "" + ((BaseActivity) context).getIntent().getIntExtra(
                                "typeID", 0));
            } else {
                bundle.putString("id", "-1");
            }
            bundle.putString("name", "全部分类");
        }
        // The bundle is added after any intent swap, so its keys sit alongside extras put directly
        // on a replacement intent.
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

}
