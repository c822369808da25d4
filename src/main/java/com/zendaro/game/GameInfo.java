package com.zendaro.game;

/**
 * One player in a challenge room, an element of "users" in the room messages of BarrageServices.
 */
public class GameInfo {
	private String userID;
	private String username;
	/** Head picture URL. */
	private String iocpath;

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getIocpath() {
		return iocpath;
	}
}
