// Plain stand-in for JPush's tag/alias result (not served): a value holder. The stand-in
// JPushInterface never produces one; it exists so a result handler can be compiled.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {

	private int sequence;
	private String alias;
	private Set<String> tags;
	private int errorCode;
	private String checkTag;
	private boolean tagCheckStateResult;

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public Set<String> getTags() {
		return tags;
	}

	public void setTags(Set<String> tags) {
		this.tags = tags;
	}

	/** 0 means success. */
	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getCheckTag() {
		return checkTag;
	}

	public void setCheckTag(String checkTag) {
		this.checkTag = checkTag;
	}

	public boolean getTagCheckStateResult() {
		return tagCheckStateResult;
	}

	public void setTagCheckStateResult(boolean tagCheckStateResult) {
		this.tagCheckStateResult = tagCheckStateResult;
	}
}
