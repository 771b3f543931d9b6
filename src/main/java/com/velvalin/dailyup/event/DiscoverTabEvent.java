package com.velvalin.dailyup.event;

/**
 * EventBus event: show the discover tab of the main screen.
 */
public class DiscoverTabEvent {
}
