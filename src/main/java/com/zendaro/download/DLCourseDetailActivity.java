/*
 * Loads a course's reviews one page at a time and shows them in a list that fetches more at the
 * bottom. getmain binds an adapter to the inherited commentList. getComment posts the current page
 * and parses data.reviews into RL_List items. Each item is copied into a DS_Comment appended to
 * commentList, and then getView runs. getView refreshes the list and, while pages remain, keeps a
 * get-more listener that calls getComment again. getmain must run before the first response
 * arrives, because getView uses commentAdapter.
 */
package com.zendaro.download;

import android.widget.Button;
import android.widget.EditText;

import com.zendaro.course.CommentAdapter;
import com.zendaro.course.CourseDetailActivity;
import com.zendaro.four.model.RL_List;
import com.zendaro.httpInterface.HttpInterface;
import com.zendaro.httpInterface.NewBaseAjaxParams;
import com.zendaro.main3guangxi.R;
import com.zendaro.model.DS_Comment;
import com.zendaro.util.FinalHttps;
import com.zendaro.util.MyAjaxCallBack;
import com.nordevan.sdk.view.PullListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class DLCourseDetailActivity extends CourseDetailActivity {
    private CommentAdapter commentAdapter;
    /**
     * Next page number to request. It starts at 1 and advances only when a response arrives.
     */
    private int pageno = 1;
    /**
     * Total page count reported in the latest response; it is compared with pageno in getView.
     */
    private int pageCount;
    @ViewInject(id = R.id.commentEdit)
    EditText commentEdit;
    @ViewInject(click = "submitComment", id = R.id.submit)
    Button submit;
    @ViewInject(id = R.id.commentListView)
    PullListView commentListView;
    private Type infolist;
    private List<RL_List> newlist = new ArrayList<RL_List>();

    private void getmain() {
        // The adapter wraps commentList itself, so comments added later appear once
        // notifyDataSetChanged is called.
        commentAdapter = new CommentAdapter(this, commentList);
        commentListView.setAdapter(commentAdapter);
        // The footer stays hidden until getView confirms another page exists.
        commentListView.hideFooterView();
    }

    private void getComment() {
        NewBaseAjaxParams params = new NewBaseAjaxParams();
        params.put("pageNO", pageno + "");
        params.put("pageSize", "10");
        params.put("id", course.getCourseID() + "");
        params.put("type", course.getCourseType() + "");
        new FinalHttps().post(HttpInterface.DI_RL_List.address,
                params, new MyAjaxCallBack<Object>(this) {
                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        showToast("网络连接错误，请检查网络！");
                    }

                    @Override
                    public void onSuccess(Object t) {
                        super.onSuccess(t);
                        // pageno advances before parsing, so a malformed body still moves the next
                        // request on to the following page.
                        pageno++;
                        JSONTokener jsonParser = new JSONTokener(t.toString());
                        try {
                            JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                            jsonObject = jsonObject.getJSONObject("data");
                            jsonObject = jsonObject.getJSONObject("reviews");
                            pageCount = jsonObject.getInt("pageCount");
                            String list = jsonObject.getJSONArray("items").toString();
                            System.out.println(list);
                            Gson gson = new Gson();
                            // A TypeToken keeps the generic List<RL_List> type, which Gson needs
                            // to build typed elements.
                            infolist = new TypeToken<List<RL_List>>() {
                            }.getType();
                            newlist = gson.fromJson(list, infolist);
                            // Comments are appended rather than replaced, so pages accumulate in
                            // the order they were loaded.
                            for (RL_List r : newlist) {
                                DS_Comment c = new DS_Comment();
                                c.setUserHeadImg(r.getUserurl());
                                c.setName(r.getUseralias());
                                c.setContent(r.getContent());
                                c.setTime(r.getTime());
                                commentList.add(c);
                            }
                            getView();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void getView() {
        commentAdapter.notifyDataSetChanged();
        // Ends any get-more request in progress before deciding whether another may start.
        commentListView.onGetMoreComplete();
        // For example, with pageCount 3: after page 2 loads, pageno is 3 and 3 >= 3 keeps loading
        // enabled; after page 3, pageno is 4 and the footer is hidden.
        if (pageCount >= pageno) {
            commentListView.setonGetMoreListener(new PullListView.OnGetMoreListener() {

                @Override
                public void onGetMore() {

                    getComment();

                }
            });
            commentListView.unHideFooterView();
        } else {
            commentListView.hideFooterView();
        }
    }
}
