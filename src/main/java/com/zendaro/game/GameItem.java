package com.zendaro.game;

/**
 * One game of the game list (getGameList's data array).
 */
public class GameItem {
	private String gameid;
	private String gamename;
	/** Picture of the list row. */
	private String img_bg;
	/** Background story, shown on the game's introduction page. */
	private String gamebackground;
	/** Introduction text. */
	private String remark;

	public String getGameid() {
		return gameid;
	}

	public String getGamename() {
		return gamename;
	}

	public String getImg_bg() {
		return img_bg;
	}

	public String getGamebackground() {
		return gamebackground;
	}

	public String getRemark() {
		return remark;
	}
}
