/*
 * Event bundling a string tag, a string text and an arbitrary payload; AdvertPopup posts these and
 * filters incoming ones by tag.
 */
package com.zentenex.gowoli.utils.Message;

public class MessageEBS {
	private String tag;
	private String msg;
	private Object message;

	public MessageEBS(String tag, String msg, Object message){
		this.tag = tag;
		this.msg = msg;
		this.message = message;
	}

	public String getMsg() {
		return msg;
	}

	public String getTag() {
		return tag;
	}
	public Object getMessage() {
		return message;
	}
}
