/*
 * Carries one message string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class MessageHolder {

	private String message;

	public MessageHolder(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
