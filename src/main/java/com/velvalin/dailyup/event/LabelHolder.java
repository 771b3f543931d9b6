/*
 * Carries one label string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class LabelHolder {

	private String label;

	public LabelHolder(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
