package com.zendaro.communityStudy.model;

/**
 * One node of the 体系 (system structure) tree (HIF_GetSystemStruct: a top-level array). Nodes
 * with ParentID 0 are the first level; a second-level node carries its parent's ClassId as
 * ParentID. TopicNum is the number of topics filed under the node.
 */
public class DS_SystemStruct {
	public int ClassId;
	public int ParentID;
	public String Name;
	public int TopicNum;

	public int getClassId() {
		return ClassId;
	}

	public void setClassId(int classId) {
		ClassId = classId;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public int getTopicNum() {
		return TopicNum;
	}

	public void setTopicNum(int topicNum) {
		TopicNum = topicNum;
	}
}
