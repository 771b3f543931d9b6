/*
 * Carries one text string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

/**
 * 内容持有者对象
 */
public class TextHolder {
	private String text;

	public TextHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
