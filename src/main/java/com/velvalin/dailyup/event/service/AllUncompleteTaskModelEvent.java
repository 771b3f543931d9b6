/*
 * Wraps a list of task models in an Event so they travel together with the event type that Event
 * stores and parcels.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvalin.dailyup.servise.TaskModel;

import java.util.ArrayList;

public class AllUncompleteTaskModelEvent extends Event {
    /**
     * Starts as an empty list. The public constructor swaps it for the caller's list, so both
     * share one instance, and passing null sets the field to null.
     */
    public ArrayList<TaskModel> uncompleteTasks = new ArrayList<TaskModel>();
    
    public static final Parcelable.Creator<AllUncompleteTaskModelEvent> CREATOR = new Parcelable.Creator<AllUncompleteTaskModelEvent>() {
        public AllUncompleteTaskModelEvent createFromParcel(Parcel in) {
            return new AllUncompleteTaskModelEvent(in);
        }
        
        public AllUncompleteTaskModelEvent[] newArray(int size) {
            return new AllUncompleteTaskModelEvent[size];
        }
    };
    
    public AllUncompleteTaskModelEvent(EventTypes eventType, ArrayList<TaskModel> uncompleteTasks) {
        super(eventType);
    	this.uncompleteTasks = uncompleteTasks;
    }
    
    /**
     * Reads the event type through Event.
     */
    protected AllUncompleteTaskModelEvent(Parcel in) {
        super(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    
}
