package com.zendaro.util;

/**
 * Gson target for replies whose "data" is one object rather than a page of rows:
 * {"data":{...}}. With Decoded_JSON_Topic&lt;DS_TopicContent&gt; data holds the topic detail; a
 * missing or null "data" leaves it null.
 */
public class Decoded_JSON_Topic<T> {

	public T data;
}
