/*
 * Lets the user pick study key points from a server list and save the choice. getKeys loads the
 * list, falling back to the keys saved in MyApplication.myInfo on failure, and selectSavedKeys
 * pre-selects the saved ones in keymap. The checkbox rows add or remove entries in keymap as they
 * are clicked. submitOnClick sends the selected kwids, copies the selection into myInfo, saves it
 * and returns success. Both exits call setResult with RESULT_CODE and a "success" extra.
 */
package com.zendaro.footprint;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.Key;
import com.zendaro.util.Decoded_JSON;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseCoreActivity;
import com.zendaro.util.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 学习关键点
 */

public class CourseKeyActivity extends BaseCoreActivity {

    public static final int REQUEST_CODE = 2;
    /**
     * Result code passed to setResult by both the back button and a successful save.
     */
    public static final int RESULT_CODE = 1;

    @ViewInject(click = "backOnClick", id = R.id.iv_back)
    ImageView back;
    @ViewInject(id = R.id.listview)
    PullListView listView;
    @ViewInject(click = "submitOnClick", id = R.id.submit)
    Button submit;

    KeyListViewAdapter keyListViewAdapter;
    List<Key> keys;
    List<Key> okeys;

    /**
     * Becomes true after a successful save and is returned by backOnClick as the "success" extra.
     */
    boolean result = false;
    /**
     * Current selection keyed by kwid, so each key is held at most once however often it is
     * checked or matched.
     */
    HashMap<Integer, Key> keymap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pushcourse_keys);
        keys = new ArrayList<Key>();
        keyListViewAdapter = new KeyListViewAdapter();
        listView.setAdapter(keyListViewAdapter);
        listView.hideFooterView();
        // Previously saved keys, used both to pre-select rows and as the list shown when loading
        // fails.
        okeys = MyApplication.myInfo.getKeys();
        Log.v("", "okeys-->" + okeys.size());
        keymap = new HashMap<Integer, Key>();
        getKeys();
    }

    public void submitOnClick(View v) {
        String kwid = "";
        // The saved selection in myInfo is rebuilt from keymap on every submit, before the request
        // is sent.
        MyApplication.myInfo.array.clear();
        // HashMap iteration order is unspecified, so selecting keys 3 and 7 may give "3,7" or
        // "7,3".
        for (Map.Entry<Integer, Key> entry : keymap.entrySet()) {
            kwid += entry.getKey() + ",";
            MyApplication.myInfo.array.add(entry.getValue());
        }
        // drop the trailing comma
        if (kwid.length() > 0) {
            kwid = kwid.substring(0, kwid.length() - 1);
        }
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("kwid", kwid);
        FinalHttps fh = new FinalHttps();
        // Only success is handled here. Failures go to MyAjaxCallBack's own handling, and the
        // screen stays open.
        fh.post(HttpInterface.HIF_KEYS.saveAddress, params,
                new MyAjaxCallBack<Object>(CourseKeyActivity.this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        result = true;
                        // Persists the selection copied into myInfo before reporting success and
                        // closing.
                        MyApplication.myInfo.saveInfo();
                        Intent data = new Intent();
                        data.putExtra("success", true);
                        setResult(RESULT_CODE, data);
                        CourseKeyActivity.this.finish();
                    }
                });
    }

    public void getKeys() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        FinalHttps fh = new FinalHttps();
        fh.post(HttpInterface.HIF_KEYS.getAddress, params,
                new MyAjaxCallBack<Object>(CourseKeyActivity.this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        Gson gson = new Gson();
                        Type type = new TypeToken<Decoded_JSON<Key>>() {
                        }.getType();
                        Decoded_JSON<Key> de = gson
                                .fromJson((String) t, type);
                        keys = de.data.items;
                        // A null items list becomes empty so that getCount and selectSavedKeys can
                        // iterate it.
                        if (keys == null) {
                            keys = new ArrayList<Key>();
                        }
                        // Saved keys are pre-selected before the list is redrawn, so their boxes
                        // render checked.
                        selectSavedKeys();
                        if (keys != null && keys.size() != 0) {
                            keyListViewAdapter.notifyDataSetChanged();
                        } else
                            showToast("无数据");
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        // On failure, the saved keys themselves become the list and are all
                        // pre-selected.
                        keys.clear();
                        keys.addAll(okeys);
                        selectSavedKeys();
                        keyListViewAdapter.notifyDataSetChanged();
                    }
                });

    }

    private void selectSavedKeys() {
        for (Key key : keys) {
            for (Key k : okeys) {
                // A saved key matches when either its KWID or its kwid field equals the loaded
                // key's kwid. The loaded key is then stored under its kwid.
                if (k.KWID == key.kwid || k.kwid == key.kwid) {
                    keymap.put(key.kwid, key);
                }
            }
        }
    }

    public void backOnClick(View v) {
        // Returns whether a save succeeded during this visit.
        Intent result = new Intent();
        result.putExtra("success", this.result);
        setResult(RESULT_CODE, result);
        finish();
    }

    /**
     * Checkbox list over keys. Each row's checked state comes from keymap.
     */
    class KeyListViewAdapter extends BaseAdapter {
        ItemView itemView;

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                itemView = new ItemView();
                convertView = LayoutInflater.from(CourseKeyActivity.this)
                        .inflate(R.layout.pushcourse_keys_item, null);
                itemView.keyBox = (CheckBox) convertView
                        .findViewById(R.id.cb_key);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // Set from keymap every time because recycled rows keep the checked state of the row
            // they showed before. Keys saved in okeys are added to keymap when the list is loaded.
            itemView.keyBox.setChecked(keymap.containsKey(keys.get(position).kwid));

            itemView.keyBox.setText(keys.get(position).keyname);
            // A new listener with the current position is set on every bind, so a recycled row
            // toggles its current key.
            itemView.keyBox.setOnClickListener(new CheckboxClick(position));
            return convertView;
        }

        class ItemView {
            public CheckBox keyBox;
            public TextView keyMess;
        }

    }

    /**
     * Click handler tied to one list position that keeps keymap in step with the box.
     */
    class CheckboxClick implements View.OnClickListener {
        int position;

        public CheckboxClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // A CheckBox toggles before onClick runs, so isChecked is already the new state.
            if (((CheckBox) v).isChecked()) {
                keymap.put(keys.get(position).kwid, keys.get(position));
                Log.v("", "checked");
            } else {
                keymap.remove(keys.get(position).kwid);
                Log.v("", "unchecked");
            }
        }
    }
}
