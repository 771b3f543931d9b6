/*
 * Reports a new video status for a task model as an Event. The status is one int, which
 * combineStatus can build from a plan state and a download state.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvalin.dailyup.servise.TaskModel;

public class UpdateTaskModelVedioStatusEvent extends Event {
    public TaskModel taskModel;
    /**
     * Passed in as-is by the constructor; combineStatus offers one way to pack it.
     */
    public int videoStatus;
    
    public static final Parcelable.Creator<UpdateTaskModelVedioStatusEvent> CREATOR = new Parcelable.Creator<UpdateTaskModelVedioStatusEvent>() {
        
        public UpdateTaskModelVedioStatusEvent createFromParcel(Parcel in) {
            return new UpdateTaskModelVedioStatusEvent(in);
        }
        
        public UpdateTaskModelVedioStatusEvent[] newArray(int size) {
            return new UpdateTaskModelVedioStatusEvent[size];
        }
    };
    
    /**
     * Shifts planState above the lowest two bits and adds downloadState: plan 2 with download 1
     * gives (2 << 2) + 1 = 9. The two parts stay separable only while downloadState is 0 to 3. For
     * example, plan 1 with download 4 gives 8, the same as plan 2 with download 0.
     */
    public int combineStatus(int planState, int downloadState) {
        return (planState << 2) + downloadState;
    }
    
    public UpdateTaskModelVedioStatusEvent(EventTypes eventType, TaskModel model, int videoStatus) {
        super(eventType);
        this.taskModel = model;
        this.videoStatus = videoStatus;
    }
    
    protected UpdateTaskModelVedioStatusEvent(Parcel in) {
        super(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    
}
