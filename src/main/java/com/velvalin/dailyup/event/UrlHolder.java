/*
 * Carries one URL string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

/**
 * URL持有者对象。
 */
public class UrlHolder {

	private String url;

	public UrlHolder(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}
}
