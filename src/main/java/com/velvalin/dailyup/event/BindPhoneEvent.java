/*
 * Immutable carrier of one flag; isSuccess and isBindSuccess both return the value given to the
 * constructor.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: result of binding a phone number.
 */
public class BindPhoneEvent {

    private final boolean success;

    public BindPhoneEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isBindSuccess() {
        return success;
    }
}
