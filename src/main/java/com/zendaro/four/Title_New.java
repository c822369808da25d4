package com.zendaro.four;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯分类 (MSG_TypeList: data.titles): a news type with its sub-types in items, which are
 * Title_New as well.
 */
public class Title_New {

	private long typeid;// 类型ID
	private String stname;// 类型名称
	private List<Title_New> items = new ArrayList<Title_New>();// 子类型

	public long getTypeid() {
		return typeid;
	}

	public void setTypeid(long typeid) {
		this.typeid = typeid;
	}

	public String getStname() {
		return stname;
	}

	public void setStname(String stname) {
		this.stname = stname;
	}

	/** The sub-types; never null (a type without sub-types has none). */
	public List<Title_New> getItems() {
		if (items == null) {
			items = new ArrayList<Title_New>();
		}
		return items;
	}

	public void setItems(List<Title_New> items) {
		this.items = items;
	}
}
