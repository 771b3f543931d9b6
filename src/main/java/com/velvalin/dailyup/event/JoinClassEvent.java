/*
 * Immutable holder of the text the event was posted with, returned unchanged by getMessage.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: the user joined a class ("join_class_success").
 */
public class JoinClassEvent {

    private final String message;

    public JoinClassEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
