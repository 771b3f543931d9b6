/*
 * Carries one summary string. getSummary and getValue both return it.
 */
package com.velvalin.dailyup.event;

public class SummaryHolder {

	private String summary;

	public SummaryHolder(String summary) {
		this.summary = summary;
	}

	public String getSummary() {
		return summary;
	}

	public String getValue() {
		return summary;
	}
}
