package com.zendaro.four;

/**
 * Outcome of an address-book change (CAInterface add/delete collected contact), read from
 * "data": Result "1" done, "0" nothing to do (already collected), anything else failed.
 */
public class DoResult {
	public String Result;
}
