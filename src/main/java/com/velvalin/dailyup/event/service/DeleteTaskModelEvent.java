/*
 * Asks for a set of tasks, given by integer ids, to be deleted, with a mode that the constructor
 * stores in deleteMode. The event type is kept and parcelled by Event.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DeleteTaskModelEvent extends Event {
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;
	/**
	 * Starts at STATE_NONE and is then set from the constructor argument. Nothing here checks that
	 * the argument is one of the four STATE_ values.
	 */
	public int deleteMode = STATE_NONE;
	/**
	 * Holds 1, the same value as STATE_ONE, so a comparison against deleteMode cannot tell the two
	 * apart.
	 */
	public static final int STATE_DEFAULT = 1;
	/**
	 * No constructor sets this, so it stays 0 until a caller assigns it.
	 */
	public int deleteFlag = 0;
    public ArrayList<Integer> taskIds;
    
    public static final Parcelable.Creator<DeleteTaskModelEvent> CREATOR = new Parcelable.Creator<DeleteTaskModelEvent>() {
        public DeleteTaskModelEvent createFromParcel(Parcel in) {
            return new DeleteTaskModelEvent(in);
        }
        
        public DeleteTaskModelEvent[] newArray(int size) {
            return new DeleteTaskModelEvent[size];
        }
    };
    
    public DeleteTaskModelEvent(EventTypes eventType, ArrayList<Integer> taskIds, int deleteMode) {
        super(eventType);
    	// Keeps the caller's list itself, not a copy.
    	this.taskIds = taskIds;
    	this.deleteMode = deleteMode;
    }
    
    protected DeleteTaskModelEvent(Parcel in) {
        super(in);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
    
}
