/*
 * The from value is fixed at construction and returned unchanged, and it is the only thing
 * subscribers can use to tell the asking screens apart.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: a login finished; from names the screen that asked for it (the "fromwhere"
 * extra of LoginActivity), so that screen can go on with what needed the login.
 */
public class LoginEvent {

    private final String from;

    public LoginEvent(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
