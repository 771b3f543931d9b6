package com.velvalin.dailyup.event;

/**
 * EventBus event: the app came back to the foreground.
 */
public class AppForegroundEvent {
}
