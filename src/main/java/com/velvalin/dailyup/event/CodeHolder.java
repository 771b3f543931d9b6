/*
 * Carries one code string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

/**
 * 编码持有者类。
 */
public class CodeHolder {
	private String code;

	public CodeHolder(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
