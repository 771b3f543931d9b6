/*
 * Carries one title string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class TitleHolder {

	private String title;

	public TitleHolder(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
}
