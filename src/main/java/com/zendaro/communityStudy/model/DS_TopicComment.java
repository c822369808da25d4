package com.zendaro.communityStudy.model;

import com.zendaro.four.model.RL_List;

/**
 * One comment on a topic (CInterface_comment: data.items). It is the same comment record as a
 * course comment: userurl (head image), useralias (commenter), content (URL-encoded text) and
 * time, so the topic's comment list reuses the course comment row (see
 * com.zendaro.course.Topic_commentAdapter).
 */
public class DS_TopicComment extends RL_List {
}
