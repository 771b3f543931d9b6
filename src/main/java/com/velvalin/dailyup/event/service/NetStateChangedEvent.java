/*
 * Reports a change in network state, given as an int such as one of the three NET_STATE_ codes. It
 * travels inside an Event, whose event type is stored and parcelled by Event.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

public class NetStateChangedEvent extends Event {
	public static final int NET_STATE_ONE = 1;
	public static final int NET_STATE_TWO = 2;
	public static final int NET_STATE_THREE = 3;
	/**
	 * Starts at NET_STATE_ONE and is replaced by the constructor argument, which is not checked
	 * against the three constants.
	 */
	public int netState = NET_STATE_ONE;
	
    public static final Parcelable.Creator<NetStateChangedEvent> CREATOR = new Parcelable.Creator<NetStateChangedEvent>() {

        public NetStateChangedEvent createFromParcel(Parcel in) {
            return new NetStateChangedEvent(in);
        }
        
        public NetStateChangedEvent[] newArray(int size) {
            return new NetStateChangedEvent[size];
        }
    };
    
    protected NetStateChangedEvent(Parcel in) {
        super(in);
    }
    
    public NetStateChangedEvent(EventTypes eventType, int netState) {
        super(eventType);
        this.netState = netState;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

}
