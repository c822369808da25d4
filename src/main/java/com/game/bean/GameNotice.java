package com.game.bean;

/**
 * One notice of the game hall, an element of notificationList's data.items. Read through the
 * public fields; id is kept as a String ("notice_id" preference) even when the server sends a
 * number.
 */
public class GameNotice {
    public String id; // 公告id
    public String title; // 标题
    public String detailText; // 内容
    public String date; // 日期
}
