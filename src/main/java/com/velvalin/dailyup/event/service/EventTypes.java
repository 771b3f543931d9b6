/*
 * Each constant goes into a Parcel as its name and is read back through valueOf, so the parcelled
 * form depends on spelling, not on order. Reordering constants changes nothing, but a string with
 * no matching constant throws IllegalArgumentException when read.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Types of the download-service events (Event.getEventType); parcelled by name.
 */
public enum EventTypes implements Parcelable {
    NewStudentAddedEvent,
    AllTaskModelEvent,
    AllUncompleteTaskModelEvent,
    DeleteTaskModelEvent,
    NetStateChangedEvent,
    UpdateTaskModelStateEvent,
    UpdateTaskModelVedioStatusEvent,
    AddFileToDownloadEvent;

    public static final Parcelable.Creator<EventTypes> CREATOR = new Parcelable.Creator<EventTypes>() {
        public EventTypes createFromParcel(Parcel in) {
            return EventTypes.valueOf(in.readString());
        }

        public EventTypes[] newArray(int size) {
            return new EventTypes[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
