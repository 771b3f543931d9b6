/*
 * Holds an error code and raw JSON text, both set once by the constructor and only read
 * afterwards.
 */
package com.velvalin.dailyup.model;

public class BaseJsonInfo {
	/**
	 * The -1 initializer is always replaced by the constructor argument.
	 */
	private int mErrorCode = -1;
	private String mJsonData;

	public BaseJsonInfo(int errorCode, String jsonData) {
		this.mErrorCode = errorCode;
		this.mJsonData = jsonData;
	}

	public String getJsonData() {
		return mJsonData;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

}
