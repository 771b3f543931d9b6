/*
 * Immutable holder of the index of the tab to show, returned by getTabIndex.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: switch the main screen to the given tab.
 */
public class TabSwitchEvent {

    private final int tabIndex;

    public TabSwitchEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }
}
