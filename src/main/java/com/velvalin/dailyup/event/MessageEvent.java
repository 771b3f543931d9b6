/*
 * Subscribers always get a String from getMessage: posting new MessageEvent(42) is the same as
 * posting the text 42.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event carrying a message, e.g. "refresh_task_info"; a number is kept as its text.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public MessageEvent(int message) {
        this.message = String.valueOf(message);
    }

    public String getMessage() {
        return message;
    }
}
