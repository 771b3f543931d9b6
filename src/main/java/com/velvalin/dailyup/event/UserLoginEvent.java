package com.velvalin.dailyup.event;

/**
 * EventBus event: a user logged in.
 */
public class UserLoginEvent {
}
