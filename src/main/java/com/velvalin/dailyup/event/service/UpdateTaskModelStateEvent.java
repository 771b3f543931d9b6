/*
 * Parcelable event naming one download task by id together with the state to give it. The base
 * Event writes and reads its own part first, and this class then adds the two ints after it.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Sets the state of a download task: {taskId, state}.
 */
public class UpdateTaskModelStateEvent extends Event {
    public int taskId;
    public int state;

    public static final Parcelable.Creator<UpdateTaskModelStateEvent> CREATOR = new Parcelable.Creator<UpdateTaskModelStateEvent>() {
        public UpdateTaskModelStateEvent createFromParcel(Parcel in) {
            return new UpdateTaskModelStateEvent(in);
        }

        public UpdateTaskModelStateEvent[] newArray(int size) {
            return new UpdateTaskModelStateEvent[size];
        }
    };

    public UpdateTaskModelStateEvent(EventTypes eventType, int taskId, int state) {
        super(eventType);
        this.taskId = taskId;
        this.state = state;
    }

    protected UpdateTaskModelStateEvent(Parcel in) {
        // This must read in the same order that writeToParcel writes: base fields, then taskId,
        // then state. Swapping the two ints would silently exchange their values.
        super(in);
        taskId = in.readInt();
        state = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(taskId);
        dest.writeInt(state);
    }
}
