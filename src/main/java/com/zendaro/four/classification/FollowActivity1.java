/*
 * Shows one level of a category tree as an expandable list, loaded from a server. onCreate reads
 * the "id" and "name" extras, sets the title and calls getCMS. getCMS picks an endpoint from
 * MyApplication.classification and posts the request. Its success callback rebuilds the shared
 * groups and childs collections from the response, using a JSON layout that depends on the same
 * flag, then calls initData. initData turns those collections into FollowListViewAdapter tree
 * nodes and expands every group. An empty or unparsable response closes the screen with a "no data
 * found" toast.
 */
package com.zendaro.four.classification;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.zendaro.util.MyApplication;
import com.zendaro.util.view.BaseActionBarActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 分类下一层
 */
public class FollowActivity1 extends BaseActionBarActivity {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy, so other
     * classes can reach this screen while it exists.
     */
    public static FollowActivity1 fcontext;
    private FollowListViewAdapter treeViewAdapter;
    private ExpandableListView expandableListView;
    /**
     * One map per top-level row, with keys "name", "count", "NotEnd", "id" and "iv" (a drawable
     * resource id), in display order; initData reads it to build tree nodes.
     */
    public List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
    /**
     * Child rows for each group, keyed by the group's "id" string. Each list starts with an entry
     * for the group itself, followed by its subclass entries.
     */
    public Map<String, List<Map<String, Object>>> childs = new HashMap<String, List<Map<String, Object>>>();
    /**
     * group, child and map are scratch fields that the parser overwrites on every loop pass; they
     * hold meaning only while one item is being built.
     */
    public Map<String, Object> group;
    public List<Map<String, Object>> child;
    public Map<String, Object> map;
    public String name;
    public static TextView follow_tv_01;
    public String id;
    public List<Integer> gcategory = new ArrayList<Integer>();
    /**
     * Endpoint chosen in getCMS; it is kept in a field, but only the post call in that method
     * reads it.
     */
    public String cms_url;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publish this instance before anything else runs, so code reached from the network
        // callback can already find it.
        fcontext = this;
        // Android requires window features to be requested before content is added, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.follow);
        // The launching intent must carry "id" (the parent category, or "-1" for the top level)
        // and "name" (used as the screen title).
        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id");
        name = bundle.getString("name");
        System.out.println("======follow=");
        setActivityTitle(name);
        setReturnBtn();
        // Starts the load last, because getCMS reads the id field set just above.
        getCMS();

    }

    @Override
    protected void onDestroy() {
        // Clear the static handle only if it still points here, so a newer instance that has
        // already replaced it keeps its reference.
        if (fcontext == this) {
            fcontext = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化成功，加载ExpandableListView
     */
    private void initData() {

        // Called only after a successful parse has filled groups and childs; it builds a fresh
        // adapter each time.
        treeViewAdapter = new FollowListViewAdapter(this);

        expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);


        System.out.println("childdddddddddddddddddddd"+childs);
        System.out.println("groupsdddddddddddddddddddd"+groups);

        // Nodes are appended to the list the adapter returns and then handed back through
        // UpdateTreeNode.
        List<FollowListViewAdapter.TreeNode> myTree = treeViewAdapter.GetTreeNode();

        //向TreeNode中填充数据
        for (int j = 0; j < groups.size(); j++) {

            // Each node takes its label, count, NotEnd flag and icon from the group map. Its
            // children come from childs, looked up by the group's "id" converted to a string, the
            // same key the parser used when storing them.
            FollowListViewAdapter.TreeNode treeNode = new FollowListViewAdapter.TreeNode();

            //设置父目录
            treeNode.parent = groups.get(j).get("name");
            treeNode.count = (String) groups.get(j).get("count");
            treeNode.NotEnd = (String) groups.get(j).get("NotEnd");
            treeNode.parentImg = (Integer) groups.get(j).get("iv");

            //设置子目录
            treeNode.childs = childs.get(groups.get(j).get("id").toString());

            myTree.add(treeNode);
        }

        // The filled node list is pushed into the adapter before it is attached to the view.
        treeViewAdapter.UpdateTreeNode(myTree);

        // Groups can only be expanded once the adapter is attached, which is why expansion runs
        // after this line.
        expandableListView.setAdapter(treeViewAdapter);

        //关键步骤，要不然不会显示
        for (int j = 0; j < groups.size(); j++)
            expandableListView.expandGroup(j);
    }

    //获取CMS
    private void getCMS() {
        // The classification flag selects the endpoint. Any value not matched here, including "9",
        // falls back to the Category address.
        if (MyApplication.classification == "1") {
            cms_url = HttpInterface.CMS_ClassTree.address;
        } else if (MyApplication.classification == "2") {
            cms_url = HttpInterface.HIF_GetCourseClass.address;
        } else if (MyApplication.classification == "3") {
            cms_url = HttpInterface.CInterface_class.address;
        } else if (MyApplication.classification == "4") {
            cms_url = HttpInterface.AskInterface.queryTreeAddress;
        } else if (MyApplication.classification == "5") {
            cms_url = HttpInterface.Category.address;
        } else if (MyApplication.classification == "9") {
            cms_url = HttpInterface.Category.address;
        } else {
            cms_url = HttpInterface.Category.address;
        }
        System.out.println("===classification=" + MyApplication.classification);
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        // The sentinel "-1" means no parent, so typeID is left out and the server is asked for the
        // top level. Any other id is sent as typeID.
        if (!id.equals("-1")) {
            params.put("typeID", id);
        }
        FinalHttps finalHttp = new FinalHttps();
        System.out.println("======FinalHttps=");
        // The request is asynchronous; all parsing and UI building happens in onSuccess, which
        // also receives this activity through MyAjaxCallBack's constructor.
        finalHttp.post(cms_url,
                params, new MyAjaxCallBack<Object>(this) {
                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        System.out.println("======Fjjjjjjjjjjjj=");
                        // Both collections are emptied before parsing, so a response replaces any
                        // earlier data instead of adding to it.
                        groups.clear();
                        childs.clear();
                        // Each branch below parses one response layout. Branches "1"/"3", "4" and
                        // "5" expect an object whose data.items is an array; branch "2" expects a
                        // bare top-level array.
                        if (MyApplication.classification == "1" || MyApplication.classification == "3") {
                            JSONTokener jsonParser = new JSONTokener(t
                                    .toString());
                            // The first token must be a JSON object holding data.items. A missing
                            // key makes getJSONObject or getJSONArray throw a JSONException, which
                            // goes to the catch below.
                            try {
                                // 此时是用JSONObject接收的

                                JSONArray items = ((JSONObject) jsonParser.nextValue()).getJSONObject("data").getJSONArray("items");

                                // Only a non-empty items array builds the list; zero items closes
                                // the screen with a toast instead.
                                if (items.length() > 0) {

                                    System.out.println("i=" + items.length());
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject jsonObj = (JSONObject) items.get(i);

                                        group = new HashMap<String, Object>();

                                        group.put("name", jsonObj.getString("STNAME").toString());
                                        group.put("count", jsonObj.getString("count").toString());
                                        group.put("NotEnd", jsonObj.getString("NotEnd").toString());

                                        group.put("id", (i + 1) + "");

                                        // Icons cycle through four drawables by 1-based position n
                                        // = i+1. n=1 is odd and i=0 is divisible by 4, giving
                                        // ico_sqxx1. n=2 gives ico_sqxx2, n=3 gives ico_sqxx3, n=4
                                        // gives ico_sqxx4, and n=5 starts again at ico_sqxx1.
                                        if ((i + 1) % 2 == 0) {
                                            group.put("iv", R.drawable.ico_sqxx2);
                                            if ((i + 1) % 4 == 0) {
                                                group.put("iv", R.drawable.ico_sqxx4);
                                            }
                                        } else {
                                            group.put("iv", R.drawable.ico_sqxx3);
                                            if (i % 4 == 0) {
                                                group.put("iv", R.drawable.ico_sqxx1);
                                            }
                                        }

                                        groups.add(group);
                                        JSONArray subclass = new JSONArray(
                                                jsonObj.getJSONArray("Subclass").toString());

                                        // Each child list opens with an entry for the group itself
                                        // (its TYPEID, name, count and NotEnd), so the parent
                                        // category also appears as a selectable row above its
                                        // subclasses.
                                        child = new ArrayList<Map<String, Object>>();
                                        map = new HashMap<String, Object>();
                                        map.put("id", jsonObj.getString("TYPEID")
                                                .toString());
                                        map.put("name", jsonObj.getString("STNAME")
                                                .toString());
                                        map.put("count", jsonObj.getString("count")
                                                .toString());
                                        map.put("NotEnd", jsonObj.getString("NotEnd")
                                                .toString());
                                        map.put("iv", R.drawable.page_indicator_focused);
                                        child.add(map);
                                        // An empty Subclass array leaves the list with only that
                                        // self entry. Each Subclass element must carry TYPEID,
                                        // STNAME, count and NotEnd, or getString throws.
                                        if (subclass.length() != 0) {

                                            System.out.println("j=" + subclass.length());
                                            for (int j = 0; j < subclass.length(); j++) {

                                                JSONObject o = (JSONObject) subclass.get(j);
                                                System.out.println("subclass.length()" + subclass.length());
                                                System.out.println("oo" + o);
                                                map = new HashMap<String, Object>();
                                                map.put("id", o.getString("TYPEID"));
                                                map.put("name", o.getString("STNAME"));
                                                map.put("count", o.getString("count"));
                                                map.put("NotEnd", o.getString("NotEnd"));
                                                map.put("iv", R.drawable.page_indicator_focused);
                                                child.add(map);

                                            }
                                        }
                                        // Stored under the same position key as the group id,
                                        // which initData uses to attach the children.
                                        childs.put((i + 1) + "", child);
                                    }

                                    // initData runs once, after every item has been parsed, so the
                                    // list view is built from the complete data.
                                    initData();
                                } else {
                                    // Closes the screen and tells the user nothing was found. The
                                    // toast is requested after finish, while the activity is still
                                    // alive.
                                    finish();
                                    showToast("没有找到数据！");
                                }

                            } catch (JSONException e) {
                                // Any malformed field stops the whole parse. Groups already added
                                // are dropped along with the screen, because the activity
                                // finishes.
                                e.printStackTrace();
                                finish();
                                showToast("没有找到数据！");
                            }

                        } else if (MyApplication.classification == "2") {
                            try {
                                Log.i("qqqqqqqqqqq", "" + t.toString().length());
                                // A body of two characters or fewer is treated as empty. For
                                // example, "[]" has length 2, so it closes the screen instead of
                                // building an empty list.
                                if (t.toString().length() > 2) {
                                    // Branch "2" expects the whole response to be a JSON array of
                                    // course classes, with no data wrapper.
                                    JSONArray items = new JSONArray(
                                            t.toString());
                                        // There is no separate item-count check here; the length
                                        // test above stands in for it.
                                        for (int i = 0; i < items.length(); i++) {
                                            JSONObject jsonObj = (JSONObject) items.get(i);

                                            group = new HashMap<String, Object>();

                                            // Course classes use CourseClassName and
                                            // CourseClassID, but their Subclass entries are read
                                            // with the same uppercase TYPEID and STNAME keys as
                                            // branch "1".
                                            group.put("name", jsonObj.getString("CourseClassName").toString());
                                            group.put("count", jsonObj.getString("count").toString());
                                            group.put("NotEnd", jsonObj.getString("NotEnd").toString());
                                            // As in the first branch, the group id is the 1-based
                                            // item position, not CourseClassID. The real id is
                                            // kept only in the child self entry.
                                            group.put("id", (i + 1) + "");

                                            if ((i + 1) % 2 == 0) {
                                                group.put("iv", R.drawable.ico_sqxx2);
                                                if ((i + 1) % 4 == 0) {
                                                    group.put("iv", R.drawable.ico_sqxx4);
                                                }
                                            } else {
                                                group.put("iv", R.drawable.ico_sqxx3);
                                                if (i % 4 == 0) {
                                                    group.put("iv", R.drawable.ico_sqxx1);
                                                }
                                            }

                                            groups.add(group);
                                            JSONArray subclass = new JSONArray(
                                                    jsonObj.getJSONArray("Subclass").toString());
                                            System.out.println(subclass + "pppppppppp");
                                            System.out.println("" + jsonObj);
                                            System.out.println("" + subclass.length());

                                            child = new ArrayList<Map<String, Object>>();
                                            map = new HashMap<String, Object>();
                                            // The self entry carries CourseClassID as its id, so
                                            // choosing this row refers to the course class itself.
                                            map.put("id", jsonObj.getString("CourseClassID").toString());
                                            map.put("NotEnd", jsonObj.getString("NotEnd").toString());
                                            map.put("name", jsonObj.getString("CourseClassName").toString());
                                            map.put("count", jsonObj.getString("count").toString());
                                            map.put("iv", R.drawable.page_indicator_focused);
                                            child.add(map);
                                            if (subclass.length() != 0) {

                                                System.out.println("j=" + subclass.length());
                                                for (int j = 0; j < subclass.length(); j++) {

                                                    JSONObject o = (JSONObject) subclass.get(j);
                                                    System.out.println("subclass.length()" + subclass.length());
                                                    System.out.println("oo" + o);
                                                    map = new HashMap<String, Object>();
                                                    map.put("id", o.getString("TYPEID"));
                                                    map.put("name", o.getString("STNAME"));
                                                    map.put("count", o.getString("count"));
                                                    map.put("NotEnd", o.getString("NotEnd"));
                                                    map.put("iv", R.drawable.page_indicator_focused);
                                                    child.add(map);

                                                }
                                            }
                                            childs.put((i + 1) + "", child);
                                        }
                                        // initData runs after the loop even when the array turned
                                        // out to hold no objects, because only the raw length was
                                        // checked.
                                        initData();

                                } else {
                                    finish();
                                    showToast("没有找到数据！");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                finish();
                                showToast("没有找到数据！");
                            }

                        } else if (MyApplication.classification == "4") {
                            JSONTokener jsonParser = new JSONTokener(t
                                    .toString());
                            // Branch "4" reads lowercase keys on each item (stname, typeid,
                            // subtree), with the same data.items wrapper as branch "1".
                            try {
                                // 此时是用JSONObject接收的

                                JSONArray items = ((JSONObject) jsonParser.nextValue()).getJSONObject("data").getJSONArray("items");

                                if (items.length() > 0) {

                                    System.out.println("i=" + items.length());
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject jsonObj = (JSONObject) items.get(i);

                                        group = new HashMap<String, Object>();

                                        // In this layout the count slot receives the item's typeid
                                        // value, and NotEnd is set to an empty string, because
                                        // these items are not read for count or NotEnd.
                                        group.put("name", jsonObj.getString("stname").toString());
                                        group.put("count", jsonObj.getString("typeid").toString());
                                        group.put("NotEnd", "");

                                        group.put("id", (i + 1) + "");

                                        if ((i + 1) % 2 == 0) {
                                            group.put("iv", R.drawable.ico_sqxx2);
                                            if ((i + 1) % 4 == 0) {
                                                group.put("iv", R.drawable.ico_sqxx4);
                                            }
                                        } else {
                                            group.put("iv", R.drawable.ico_sqxx3);
                                            if (i % 4 == 0) {
                                                group.put("iv", R.drawable.ico_sqxx1);
                                            }
                                        }

                                        groups.add(group);
                                        // Children come from the "subtree" array; each element is
                                        // then read with the uppercase TYPEID, STNAME, count and
                                        // NotEnd keys.
                                        JSONArray subclass = new JSONArray(
                                                jsonObj.getJSONArray("subtree").toString());

                                        child = new ArrayList<Map<String, Object>>();
                                        map = new HashMap<String, Object>();
                                        map.put("id", jsonObj.getString("typeid")
                                                .toString());
                                        map.put("name", jsonObj.getString("stname")
                                                .toString());
                                        // The self entry gets empty count and NotEnd strings,
                                        // because the parent item is not read for those fields in
                                        // this layout.
                                        map.put("count", "");
                                        map.put("NotEnd", "");
                                        map.put("iv", R.drawable.page_indicator_focused);
                                        child.add(map);
                                        if (subclass.length() != 0) {

                                            System.out.println("j=" + subclass.length());
                                            for (int j = 0; j < subclass.length(); j++) {

                                                JSONObject o = (JSONObject) subclass.get(j);
                                                System.out.println("subclass.length()" + subclass.length());
                                                System.out.println("oo" + o);
                                                map = new HashMap<String, Object>();
                                                map.put("id", o.getString("TYPEID"));
                                                map.put("name", o.getString("STNAME"));
                                                map.put("count", o.getString("count"));
                                                map.put("NotEnd", o.getString("NotEnd"));
                                                map.put("iv", R.drawable.page_indicator_focused);
                                                child.add(map);

                                            }
                                        }
                                        childs.put((i + 1) + "", child);
                                    }

                                    initData();
                                } else {
                                    finish();
                                    showToast("没有找到数据！");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                                finish();
                                showToast("没有找到数据！");
                            }

                        } else if (MyApplication.classification == "5") {
                            // Branch "5" also reads data.items, but it filters items by their
                            // "state" field and takes children from "subitem".
                            JSONTokener jsonParser = new JSONTokener(t
                                    .toString());
                            try {
                                // 此时是用JSONObject接收的

                                JSONArray items = ((JSONObject) jsonParser.nextValue()).getJSONObject("data").getJSONArray("items");

                                if (items.length() > 0) {

                                    System.out.println("i=" + items.length());
                                    for (int i = 0; i < items.length(); i++) {
                                        JSONObject jsonObj = (JSONObject) items.get(i);
                                        // state is read as a string; a missing key throws and ends
                                        // the parse through the catch.
                                        String state = jsonObj.getString("state").toString();
                                        // Only items whose state is "0" become groups. Other items
                                        // are skipped without a row.
                                        if (state.equals("0")) {
                                            group = new HashMap<String, Object>();

                                            group.put("name", jsonObj.getString("stname").toString());
                                            group.put("id", jsonObj.getString("typeid").toString());
                                            group.put("count", jsonObj.getString("count").toString());
                                            // This replaces the typeid stored two lines up, so the
                                            // group id is again the 1-based position. Because of
                                            // the state filter, ids can have gaps: if item 2 is
                                            // skipped, the ids are "1" and "3".
                                            group.put("id", (i + 1) + "");

                                            // Icons still follow the item's position in items, not
                                            // the number of rows shown, so skipped items also
                                            // shift which drawable each visible row gets.
                                            if ((i + 1) % 2 == 0) {
                                                group.put("iv", R.drawable.ico_sqxx2);
                                                if ((i + 1) % 4 == 0) {
                                                    group.put("iv", R.drawable.ico_sqxx4);
                                                }
                                            } else {
                                                group.put("iv", R.drawable.ico_sqxx3);
                                                if ((i) % 4 == 0) {
                                                    group.put("iv", R.drawable.ico_sqxx1);
                                                }
                                            }

                                            groups.add(group);
                                            JSONArray subclass = new JSONArray(
                                                    jsonObj.getJSONArray("subitem").toString());

                                            child = new ArrayList<Map<String, Object>>();
                                            map = new HashMap<String, Object>();
                                            map.put("id", jsonObj.getString("typeid")
                                                    .toString());
                                            map.put("name", jsonObj.getString("stname")
                                                    .toString());
                                            map.put("count", jsonObj.getString("count")
                                                    .toString());
                                            // The self entry is always marked NotEnd "0" in this
                                            // layout, whatever the server sent.
                                            map.put("NotEnd", "0");
                                            // The item's state is copied onto the self entry and,
                                            // below, onto every child entry, so each row carries
                                            // its parent's state.
                                            map.put("state", state);
                                            map.put("iv", R.drawable.page_indicator_focused);
                                            child.add(map);
                                            if (subclass.length() != 0) {

                                                System.out.println("j=" + subclass.length());
                                                for (int j = 0; j < subclass.length(); j++) {

                                                    JSONObject o = (JSONObject) subclass.get(j);
                                                    System.out.println("subclass.length()" + subclass.length());
                                                    System.out.println("oo" + o);
                                                    map = new HashMap<String, Object>();
                                                    map.put("id", o.getString("TYPEID"));
                                                    map.put("name", o.getString("STNAME"));
                                                    map.put("count", o.getString("count"));
                                                    map.put("NotEnd", o.getString("NotEnd"));
                                                    map.put("iv", R.drawable.page_indicator_focused);
                                                    map.put("state", state);
                                                    child.add(map);

                                                }
                                            }
                                            childs.put((i + 1) + "", child);
                                        }
                                    }

                                    // If every item was filtered out by state, initData still runs
                                    // with empty groups, so the screen shows an empty list rather
                                    // than closing.
                                    initData();
                                } else {
                                    finish();
                                    showToast("没有找到数据！");
                                }

                            } catch (JSONException e) {
                                // Same handling as the other branches: print the trace, close the
                                // screen and show the "no data found" toast.
                                e.printStackTrace();
                                finish();
                                showToast("没有找到数据！");
                            }

                        }

                    }


                });

    }
}
