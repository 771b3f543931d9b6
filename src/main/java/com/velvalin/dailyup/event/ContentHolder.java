/*
 * Carries one content string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class ContentHolder {

	private String content;

	public ContentHolder(String content) {
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
