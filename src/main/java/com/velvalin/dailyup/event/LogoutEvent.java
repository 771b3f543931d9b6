/*
 * Immutable holder of the logout type string, returned unchanged by getType.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: the user logged out (type "out").
 */
public class LogoutEvent {

    private final String type;

    public LogoutEvent(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
