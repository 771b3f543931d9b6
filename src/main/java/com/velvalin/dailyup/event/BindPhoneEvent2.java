/*
 * Immutable carrier of the login outcome; isSuccess and isLoginSuccess are two names for the same
 * constructor flag, so either may be used.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: result of a login (the screens then check whether a phone is bound).
 */
public class BindPhoneEvent2 {

    private final boolean success;

    public BindPhoneEvent2(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isLoginSuccess() {
        return success;
    }
}
