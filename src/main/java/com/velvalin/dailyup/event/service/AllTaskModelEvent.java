/*
 * Hands a set of task models to whoever receives this Event, keyed by string and held in a
 * LinkedHashMap. The event type itself is stored and parcelled by Event.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvalin.dailyup.servise.TaskModel;

import java.util.LinkedHashMap;

public class AllTaskModelEvent extends Event {
    public LinkedHashMap<String, TaskModel> taskModels;
    
    public static final Parcelable.Creator<AllTaskModelEvent> CREATOR = new Parcelable.Creator<AllTaskModelEvent>() {
        public AllTaskModelEvent createFromParcel(Parcel in) {
            return new AllTaskModelEvent(in);
        }
        
        public AllTaskModelEvent[] newArray(int size) {
            return new AllTaskModelEvent[size];
        }
    };
    
    public AllTaskModelEvent(EventTypes eventType, LinkedHashMap<String, TaskModel> models) {
        super(eventType);
        taskModels = new LinkedHashMap<String, TaskModel>(10, 0.75f,false);
        // This replaces the map built just above, so the field refers to the caller's own map.
        // Changes made through either reference show in both, and a null argument leaves the field
        // null.
        this.taskModels = models;
    }
    
    protected AllTaskModelEvent(Parcel in) {
        super(in);
        taskModels = new LinkedHashMap<String, TaskModel>(10, 0.75f,false);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    
}
