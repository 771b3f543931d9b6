/*
 * Holds a state code, a message and a data string from a server reply, all set by the constructor.
 * Only getters follow, so the values stay as constructed.
 */
package com.velvalin.dailyup.model;

public class JsonInfoBack {
	
	// 信息代码
	private int mStateCode;
	// 服务器返回信息
	private String mRetMessage;
	// 服务器返回的数据信息
	private String mData;
	
	public JsonInfoBack(int stateCode, String message, String data) {
		this.mStateCode = stateCode;
		this.mRetMessage = message;
		this.mData = data;
	}
	
	public int getStateCode() {
		return mStateCode;
	}
	
	public String getRetMessage() {
		return this.mRetMessage;
	}
	
	public String getData() {
		return mData;
	}
}
