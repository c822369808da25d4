/*
 * Fetches a course-category tree from the server and shows it as a fully expanded two-level list,
 * titled with the "name" extra the launching intent must supply. onCreate reads the "id" and
 * "name" extras and calls getCMS. The getCMS success callback rebuilds groups and childs from the
 * JSON array, then calls initData. initData turns each group into a FollowListViewAdapter.TreeNode
 * and looks up its children in childs by the group's generated id. The static fcontext holds the
 * most recently created instance.
 */
package com.zendaro.dangxiao;

import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendaro.four.classification.FollowListViewAdapter;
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

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DangXiaoFollowActivity extends BaseActionBarActivity {

	@ViewInject(id = R.id.top_layout)
	RelativeLayout top_layout;
	private ExpandableListView expandableListView;

	/**
	 * One map per top-level category, with keys name, count, NotEnd, id and iv; the getCMS
	 * callback fills it and initData reads it.
	 */
	public List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
	/**
	 * Keyed by each group's 1-based position as a string ("1", "2", ...), not by a server id. The
	 * first entry of each list repeats the category itself.
	 */
	public Map<String, List<Map<String, Object>>> childs = new HashMap<String, List<Map<String, Object>>>();
	public List<Integer> gcategory = new ArrayList<Integer>();
	/**
	 * group, map and child are scratch fields for the parse loop; each iteration assigns new
	 * instances before filling them, so entries already added are not overwritten.
	 */
	public Map<String, Object> group;
	public Map<String, Object> map;
	public List<Map<String, Object>> child;
	private FollowListViewAdapter treeViewAdapter;
	public static DangXiaoFollowActivity fcontext;
	public static TextView follow_tv_01;

	public String id;
	public String name;

	@Override
	protected void onDestroy() {
		// Clears the static only if it still points here, so a newer instance whose onCreate
		// already replaced it keeps its reference.
		if (fcontext == this) {
			fcontext = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fcontext = this;
		// Android requires requestWindowFeature to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.follow);

		// The caller must pass both "id" and "name"; getCMS calls id.equals, so a missing id fails
		// there.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		name = bundle.getString("name");

		top_layout.setBackgroundColor(getResources().getColor(R.color.red));
		setActivityTitle(name);
		setReturnBtn();

		getCMS();
	}

	private void initData() {
		// A new adapter is built on every call, and its node list is filled from groups below.
		treeViewAdapter = new FollowListViewAdapter(this, true);
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		System.out.println("childdddddddddddddddddddd" + childs);
		System.out.println("groupsdddddddddddddddddddd" + groups);
		List<FollowListViewAdapter.TreeNode> treeNodes = treeViewAdapter
				.GetTreeNode();
		for (int i = 0; i < groups.size(); i++) {
			FollowListViewAdapter.TreeNode treeNode = new FollowListViewAdapter.TreeNode();
			treeNode.parent = groups.get(i).get("name");
			treeNode.count = (String) groups.get(i).get("count");
			treeNode.NotEnd = (String) groups.get(i).get("NotEnd");
			treeNode.parentImg = (Integer) groups.get(i).get("iv");
			// The lookup key is the position string stored under "id" at parse time, which is the
			// same key used when childs is filled.
			treeNode.childs = childs.get(groups.get(i).get("id").toString());
			treeNodes.add(treeNode);
		}
		treeViewAdapter.UpdateTreeNode(treeNodes);
		expandableListView.setAdapter(treeViewAdapter);
		// Every group is expanded, so children show without a tap.
		for (int i = 0; i < groups.size(); i++) {
			expandableListView.expandGroup(i);
		}
	}

	private void getCMS() {

		System.out.println(MyApplication.classification);
		NewBaseAjaxParams params = new NewBaseAjaxParams();
		// An id of "-1" means no type filter: typeID is left out of the request entirely.
		if (!id.equals("-1")) {
			params.put("typeID", id);
		}
		// CourseType is the static entry code that DangXiaoMainActivity.itemClick copies into
		// DangXiaoMainActivity2.MODE_NEWS before launching.
		params.put("CourseType", DangXiaoMainActivity2.MODE_NEWS);

		FinalHttps fh = new FinalHttps();
		fh.post(HttpInterface.DXTypes.address, params,
				new MyAjaxCallBack<Object>(this) {
					@Override
					public void onSuccess(Object object) {
						super.onSuccess(object);

						groups.clear();
						childs.clear();

						try {

							Log.i("qqqqqqqqqqq", "" + object.toString().length());
							// A body of two characters or fewer, such as "[]", is treated as no
							// data: the screen closes and a toast is shown.
							if (object.toString().length() <= 2) {
								finish();
								showToast("没有找到数据！");
								return;

							}

							JSONArray array1 = new JSONArray(object.toString());
							for (int i = 0; i < array1.length(); i++) {

								JSONObject courseClass = (JSONObject) array1.get(i);

								group = new HashMap<String, Object>();
								group.put("name", courseClass.getString(
										"CourseClassName").toString());
								group.put("count",
										courseClass.getString("count").toString());
								group.put("NotEnd",
										courseClass.getString("NotEnd").toString());
								group.put("id", (i + 1) + "");

								// Icon by position p = i + 1: an even p gives ico_sqxx2, or
								// ico_sqxx4 when p is a multiple of 4; an odd p gives ico_sqxx3,
								// or ico_sqxx1 when p is 1, 5, 9 and so on. So positions 1 to 4
								// use icons 1 to 4 and the cycle repeats.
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
								JSONArray jsonarray1 = courseClass.getJSONArray(
										"Subclass");
								// Builds a separate JSONArray by reparsing the Subclass array's
								// string form.
								JSONArray subclass = new JSONArray(jsonarray1
										.toString().toString());

								System.out.println(subclass + "pppppppppp");
								System.out.println("" + courseClass);
								System.out.println("" + subclass.length());
								child = new ArrayList<Map<String, Object>>();
								map = new HashMap<String, Object>();

								// The first child carries the server's CourseClassID with the
								// category's own name and counts, ahead of its subclasses.
								map.put("id", courseClass.getString("CourseClassID")
										.toString());
								map.put("name",
										courseClass.getString("CourseClassName")
												.toString());
								map.put("count",
										courseClass.getString("count").toString());
								map.put("NotEnd",
										courseClass.getString("NotEnd").toString());
								map.put("iv", R.drawable.page_indicator_focused);
								child.add(map);

								// With an empty Subclass array, the category's own entry is the
								// only child.
								if (subclass.length() != 0) {

									System.out.println("j=" + subclass.length());
									for (int j = 0; j < subclass.length(); j++) {

										JSONObject o = (JSONObject) subclass
												.get(j);
										System.out.println("subclass.length()"
												+ subclass.length());
										System.out.println("oo" + o);

										map = new HashMap<String, Object>();
										// Subclass entries use TYPEID and STNAME; a missing key
										// throws JSONException, which the catch below handles.
										map.put("id", o.getString("TYPEID"));
										map.put("name", o.getString("STNAME"));
										map.put("count", o.getString("count"));
										map.put("NotEnd", o.getString("NotEnd"));
										map.put("iv",
												R.drawable.page_indicator_focused);
										child.add(map);
									}
								}

								childs.put((i + 1) + "", child);

							}
							// The list is built only after the whole array has parsed. A
							// JSONException partway through discards the partial data, closes the
							// screen and shows a toast.
							initData();

						} catch (JSONException e) {
							e.printStackTrace();
							groups.clear();
							childs.clear();
							finish();
							showToast("没有找到数据！");
						}

					}
				});

	}
}
