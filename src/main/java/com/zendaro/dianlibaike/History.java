package com.zendaro.dianlibaike;

/**
 * One search text kept in the search history (FinalDb table history_tab, or
 * game_search_rank_history_tab for the game ranking search); newest rows have the highest id.
 */
public class History {

	private int id;
	private String cotent;// 搜索内容

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCotent() {
		return cotent;
	}

	public void setCotent(String cotent) {
		this.cotent = cotent;
	}
}
