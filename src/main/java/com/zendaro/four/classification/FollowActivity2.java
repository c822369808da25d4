/*
 * Shows a two-level expandable category list for the type id passed in the launching intent.
 * onCreate reads the id and name extras, sets up the screen and calls getCMS, which picks a
 * request address from MyApplication.classification and posts the id to it. The success callback
 * parses one of four JSON response layouts into groups (header rows) and childs (row lists keyed
 * by each group's 1-based position). initData then turns these into adapter tree nodes and expands
 * every group. An empty or unparsable response closes the activity with a toast instead.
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

public class FollowActivity2 extends BaseActionBarActivity {
	private FollowListViewAdapter2 treeViewAdapter;
	/**
	 * Scratch map for the group being parsed; a new map is made per group and holds "name", "id"
	 * and the icon resource "iv".
	 */
	public Map<String, Object> group;

	/**
	 * Row list for the group being parsed; the first row is always the group itself, followed by
	 * its sub-entries.
	 */
	public List<Map<String, Object>> child;
	private ExpandableListView expandableListView;

	/**
	 * Group rows in response order; cleared at the start of each successful response so a repeat
	 * response replaces rather than appends.
	 */
	public List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
	/**
	 * Keyed by the same 1-based id string stored in each group, which is how initData pairs a
	 * group with its rows.
	 */
	public Map<String, List<Map<String, Object>>> childs = new HashMap<String, List<Map<String, Object>>>();
	/**
	 * Scratch map for one child row; replaced for each row added.
	 */
	public Map<String, Object> map;

	/**
	 * Type id from the intent extras, sent as the typeID request parameter.
	 */
	public String id;
	public String name;
	String cms_url;
	/**
	 * Most recently created instance, reachable statically from elsewhere.
	 */
	public static FollowActivity2 fcontext;

	public List<Integer> gcategory = new ArrayList<Integer>();
	public static TextView follow_tv_01;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The launching intent must carry extras with "id" and "name"; getExtras returns null
		// otherwise and the next line would throw.
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		name = bundle.getString("name");
		fcontext = this;
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.follow);

		setActivityTitle(name);
		setReturnBtn();
		// The request is asynchronous, so the list is only built later inside the success
		// callback.
		getCMS();
	}

	@Override
	public void onDestroy() {
		// Clears the static reference only if it still points here, so a newer instance created
		// first is not dropped.
		if (fcontext == this) {
			fcontext = null;
		}
		super.onDestroy();
	}

	private void initData() {

		treeViewAdapter = new FollowListViewAdapter2(this);

		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		System.out.println("childdddddddddddddddddddd" + childs);
		System.out.println("groupsdddddddddddddddddddd" + groups);
		// Takes the adapter's node list, appends one node per group and hands it back through
		// UpdateTreeNode.
		List<FollowListViewAdapter2.TreeNode> nodes = treeViewAdapter.GetTreeNode();

		for (int i = 0; i < groups.size(); i++) {// 添加组
			FollowListViewAdapter2.TreeNode node = new FollowListViewAdapter2.TreeNode();

			node.parent = groups.get(i).get("name");
			node.parentImg = (Integer) groups.get(i).get("iv");

			// For group id "3" this is childs.get("3"); a group without an entry gets null
			// children.
			node.childs = childs.get(groups.get(i).get("id").toString());

			nodes.add(node);
		}
		treeViewAdapter.UpdateTreeNode(nodes);

		expandableListView.setAdapter(treeViewAdapter);

		// Expands every group so all rows are visible when the screen opens.
		for (int i = 0; i < groups.size(); i++)
			expandableListView.expandGroup(i);

	}

	private void getCMS() {

		// Chooses the endpoint for classification codes 1 to 5; for any other value cms_url keeps
		// its prior value and the callback clears the lists without building any.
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
		}
		System.out.println(MyApplication.classification);
		NewBaseAjaxParams ajax = new NewBaseAjaxParams();
		ajax.put("typeID", id);

		FinalHttps finalHttp = new FinalHttps();

		finalHttp.post(cms_url, ajax, new MyAjaxCallBack<Object>(this) {

			@Override
			public void onSuccess(Object t) {
				super.onSuccess(t);

				// Clearing here means every branch starts from empty lists, including the no-data
				// branches.
				groups.clear();
				childs.clear();

				// Codes 1 and 3 share a response layout: an object whose data.items array lists
				// groups, each with a "subclass" array.
				if (MyApplication.classification == "1"
						|| MyApplication.classification == "3") {
					JSONTokener jsonParser = new JSONTokener(t.toString());

					try {
						// 此时还未读取任何json文本，直接读取就是一个JsonObject对象。
						JSONObject jsonObject = (JSONObject) jsonParser
								.nextValue();

						JSONArray arrays = jsonObject.getJSONObject("data")
								.getJSONArray("items");
						// An empty items array closes the screen with a no-data toast, and
						// initData is not called.
						if (arrays.length() <= 0) {
							FollowActivity2.this.finish();
							showToast("没有找到数据！");
						} else {
							System.out.println("i=" + arrays.length());
							for (int i = 0; i < arrays.length(); i++) {

								JSONObject o = (JSONObject) arrays.get(i);

								group = new HashMap<String, Object>();

								group.put("name",
										o.getString("stname").toString());

								// The group id is its 1-based position, not a server id; i = 0
								// gives "1". The same string keys its rows in childs.
								group.put("id", "" + (i + 1));

								// Icons cycle over four resources by position: i = 0 gives
								// ico_sqxx1, i = 1 ico_sqxx2, i = 2 ico_sqxx3 (odd, i % 4 = 2), i
								// = 3 ico_sqxx4.
								if (((i + 1) % 2) == 0) {
									group.put("iv", R.drawable.ico_sqxx2);
									if (((i + 1) % 4) == 0) {
										group.put("iv", R.drawable.ico_sqxx4);
									}

								} else {
									group.put("iv", R.drawable.ico_sqxx3);
									if (i % 4 == 0) {
										group.put("iv", R.drawable.ico_sqxx1);
									}

								}

								groups.add(group);

								JSONArray subclass = new JSONArray(o
										.getJSONArray("subclass").toString());

								// The group's own typeid and stname become its first row, so a
								// group with an empty subclass array still shows one selectable
								// row.
								child = new ArrayList<Map<String, Object>>();

								map = new HashMap<String, Object>();

								int j = 0;
								map.put("id", o.getString("typeid").toString());

								map.put("name", o.getString("stname")
										.toString());

								map.put("iv", R.drawable.page_indicator_focused);
								child.add(map);

								if (subclass.length() != 0) {
									System.out.println("j=" + subclass.length());
									for (; j < subclass.length(); j++) {
										JSONObject oo = (JSONObject) subclass
												.get(j);
										System.out.println("subclass.length()"
												+ subclass.length());
										System.out.println("oo" + oo);
										map = new HashMap<String, Object>();

										// Sub-entries use uppercase TYPEID and STNAME, unlike the
										// lowercase keys on the group object.
										map.put("id", oo.getString("TYPEID"));
										map.put("name", oo.getString("STNAME"));
										map.put("iv",
												R.drawable.page_indicator_focused);
										child.add(map);
									}
								}

								childs.put(((i + 1) + ""), child);

							}

							// Runs only after every group and its rows are stored, since it reads
							// both collections.
							initData();
						}
					} catch (JSONException ex) {
						// On a parse error the exception is printed and the screen closes as for an
						// empty result; initData is not called.
						ex.printStackTrace();
						FollowActivity2.this.finish();
						showToast("没有找到数据！");
					}

				} else if (MyApplication.classification == "2") {

					try {

						Log.i("qqqqqqqqqqq", "" + t.toString().length());

						// Code 2 returns a bare JSON array; a body of two characters or fewer,
						// such as "[]", is treated as no data.
						if (t.toString().length() <= 2) {
							FollowActivity2.this.finish();
							showToast("没有找到数据！");

						} else {
							JSONArray arrays = new JSONArray(t.toString());

							for (int i = 0; i < arrays.length(); i++) {

								JSONObject o = (JSONObject) arrays.get(i);

								group = new HashMap<String, Object>();

								// This layout names its fields CourseClassName, CourseClassID and
								// Subclass, while sub-entries keep the uppercase TYPEID and STNAME
								// keys.
								group.put("name", o.getString("CourseClassName")
										.toString());

								group.put("id", "" + (i + 1));

								if (((i + 1) % 2) == 0) {
									group.put("iv", R.drawable.ico_sqxx2);
									if (((i + 1) % 4) == 0) {
										group.put("iv", R.drawable.ico_sqxx4);
									}

								} else {
									group.put("iv", R.drawable.ico_sqxx3);
									if (i % 4 == 0) {
										group.put("iv", R.drawable.ico_sqxx1);
									}

								}

								groups.add(group);

								JSONArray subclass = new JSONArray(o
										.getJSONArray("Subclass").toString());

								child = new ArrayList<Map<String, Object>>();

								map = new HashMap<String, Object>();
								System.out.println(subclass + "pppppppppp");
								System.out.println("" + o);
								System.out.println("" + subclass.length());

								// The group row carries the server's CourseClassID as its id,
								// while the group itself keeps the positional id.
								map.put("id", o.getString("CourseClassID")
										.toString());

								map.put("name", o.getString("CourseClassName")
										.toString());

								map.put("iv", R.drawable.page_indicator_focused);
								child.add(map);

								if (subclass.length() != 0) {
									System.out.println("j=" + subclass.length());
									for (int j = 0; j < subclass.length(); j++) {
										final JSONObject oo = (JSONObject) subclass
												.get(j);
										System.out.println("subclass.length()"
												+ subclass.length());
										System.out.println("oo" + oo);
										map = new HashMap<String, Object>();

										map.put("id", oo.getString("TYPEID"));
										map.put("name", oo.getString("STNAME"));
										map.put("iv",
												R.drawable.page_indicator_focused);
										child.add(map);
									}
								}
								childs.put(((i + 1) + ""), child);
							}
							initData();
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						FollowActivity2.this.finish();
						showToast("没有找到数据！");
					}

				} else if (MyApplication.classification == "4") {

					// Code 4 uses the same data.items envelope as codes 1 and 3, but the
					// sub-entries sit under "subtree".
					JSONTokener jsonParser = new JSONTokener(t.toString());

					try {
						// 此时还未读取任何json文本，直接读取就是一个JsonObject对象。
						JSONObject jsonObject = (JSONObject) jsonParser
								.nextValue();

						JSONArray arrays = jsonObject.getJSONObject("data")
								.getJSONArray("items");

						if (arrays.length() <= 0) {
							FollowActivity2.this.finish();
							showToast("没有找到数据！");
						} else {
							System.out.println("i=" + arrays.length());
							for (int i = 0; i < arrays.length(); i++) {

								JSONObject o = (JSONObject) arrays.get(i);

								group = new HashMap<String, Object>();

								group.put("name",
										o.getString("stname").toString());

								group.put("id", "" + (i + 1));

								if (((i + 1) % 2) == 0) {
									group.put("iv", R.drawable.ico_sqxx2);
									if (((i + 1) % 4) == 0) {
										group.put("iv", R.drawable.ico_sqxx4);
									}

								} else {
									group.put("iv", R.drawable.ico_sqxx3);
									if (i % 4 == 0) {
										group.put("iv", R.drawable.ico_sqxx1);
									}
								}

								groups.add(group);

								JSONArray subclass = new JSONArray(o
										.getJSONArray("subtree").toString());

								child = new ArrayList<Map<String, Object>>();

								map = new HashMap<String, Object>();

								map.put("id", o.getString("typeid").toString());

								map.put("name", o.getString("stname")
										.toString());

								map.put("iv", R.drawable.page_indicator_focused);
								child.add(map);

								if (subclass.length() != 0) {
									System.out.println("j=" + subclass.length());
									for (int j = 0; j < subclass.length(); j++) {
										JSONObject oo = (JSONObject) subclass
												.get(j);
										System.out.println("subclass.length()"
												+ subclass.length());
										System.out.println("oo" + oo);
										map = new HashMap<String, Object>();

										map.put("id", oo.getString("TYPEID"));
										map.put("name", oo.getString("STNAME"));
										map.put("iv",
												R.drawable.page_indicator_focused);
										child.add(map);
									}
								}
								childs.put(((i + 1) + ""), child);
							}
							initData();
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						FollowActivity2.this.finish();
						showToast("没有找到数据！");
					}

				} else if (MyApplication.classification == "5") {

					// Code 5 uses the data.items envelope with sub-entries under "subitem" and
					// also carries a state value.
					JSONTokener jsonParser = new JSONTokener(t.toString());

					try {
						// 此时还未读取任何json文本，直接读取就是一个JsonObject对象。
						JSONObject jsonObject = (JSONObject) jsonParser
								.nextValue();

						JSONArray arrays = jsonObject.getJSONObject("data")
								.getJSONArray("items");

						if (arrays.length() <= 0) {
							FollowActivity2.this.finish();
							showToast("没有找到数据！");
						} else {
							System.out.println("i=" + arrays.length());
							for (int i = 0; i < arrays.length(); i++) {

								JSONObject o = (JSONObject) arrays.get(i);

								group = new HashMap<String, Object>();

								group.put("name",
										o.getString("stname").toString());
								// This typeid is replaced by the positional id two lines below, so
								// the group id still matches its childs key.
								group.put("id",
										o.getString("typeid").toString());
								// The group's state is copied onto its own row and onto every
								// sub-entry row, so child rows report the parent's state.
								String state = o.getString("state").toString();

								group.put("id", "" + (i + 1));

								if (((i + 1) % 2) == 0) {
									group.put("iv", R.drawable.ico_sqxx2);
									if (((i + 1) % 4) == 0) {
										group.put("iv", R.drawable.ico_sqxx4);
									}

								} else {
									group.put("iv", R.drawable.ico_sqxx3);
									if (i % 4 == 0) {
										group.put("iv", R.drawable.ico_sqxx1);
									}
								}

								groups.add(group);

								final JSONArray subclass = new JSONArray(o
										.getJSONArray("subitem").toString());

								child = new ArrayList<Map<String, Object>>();

								map = new HashMap<String, Object>();

								map.put("id", o.getString("typeid").toString());

								map.put("name", o.getString("stname")
										.toString());
								// Only code 5 rows carry a "state" key; rows built by the other
								// branches have none.
								map.put("state", state);

								map.put("iv", R.drawable.page_indicator_focused);
								child.add(map);

								if (subclass.length() != 0) {
									System.out.println("j=" + subclass.length());
									for (int j = 0; j < subclass.length(); j++) {
										JSONObject oo = (JSONObject) subclass
												.get(j);
										System.out.println("subclass.length()"
												+ subclass.length());
										System.out.println("oo" + oo);
										map = new HashMap<String, Object>();

										map.put("id", oo.getString("TYPEID"));
										map.put("name", oo.getString("STNAME"));
										map.put("iv",
												R.drawable.page_indicator_focused);
										map.put("state", state);
										child.add(map);
									}
								}
								// The key matches the positional id stored in the group above.
								childs.put(((i + 1) + ""), child);
							}
							initData();
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
						FollowActivity2.this.finish();
						showToast("没有找到数据！");
					}

				}

			}
		});
	}

}
