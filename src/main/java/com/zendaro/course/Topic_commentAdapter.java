package com.zendaro.course;

import android.content.Context;

import com.zendaro.communityStudy.model.DS_TopicComment;
import com.zendaro.four.model.InforListAdapter;
import com.zendaro.four.model.RL_List;

import java.util.Collections;
import java.util.List;

/**
 * Comment rows of a topic: the course comment row of InforListAdapter (head image, commenter,
 * decoded content, time) over DS_TopicComment entries. The adapter reads through a live read-only
 * view of the caller's list, so the caller keeps adding to and clearing its own list and calls
 * notifyDataSetChanged.
 */
public class Topic_commentAdapter extends InforListAdapter {

	public Topic_commentAdapter(Context context, List<DS_TopicComment> commentList) {
		super(context, Collections.<RL_List> unmodifiableList(commentList), false);
	}
}
