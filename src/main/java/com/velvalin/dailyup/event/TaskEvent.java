/*
 * Immutable pair fixed at construction. Both getters return the values as given, with no range
 * check, so a subscriber has to check the position against its own list.
 */
package com.velvalin.dailyup.event;

/**
 * EventBus event: a study task changed. position is the task's index in the task list; type is
 * the source of the task screen (2 marks the item done in place, others reload the list).
 */
public class TaskEvent {

    private final int position;
    private final int type;

    public TaskEvent(int position, int type) {
        this.position = position;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }
}
