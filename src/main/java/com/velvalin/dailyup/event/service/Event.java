/*
 * Base Parcelable event holding one EventTypes value, exposed through getEventType. Subclasses add
 * their payload as fields and chain to both constructors and to writeToParcel, so the type is
 * written and read before anything they add.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable{
	/**
	 * Both constructors overwrite this default.
	 */
	private EventTypes eventType = EventTypes.NewStudentAddedEvent;
	public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>()
			{
		public Event createFromParcel(Parcel in) {
			return new Event(in);
		}
		
		public Event[] newArray(int size) {
			return new Event[size];
		}
			};
	protected Event(Parcel in) {
		// Reads with EventTypes.CREATOR what writeToParcel writes through
		// EventTypes.writeToParcel, so the two formats must stay in step.
		eventType = EventTypes.CREATOR.createFromParcel(in);
		
	}
	
	public Event(EventTypes eventType)
	{
		// Rejects null with a RuntimeException, so an event built here never returns null from
		// getEventType.
		if(eventType == null)
		{
			throw new RuntimeException("eventType should not be null !!");
		}
		this.eventType = eventType;
	}
	
	/** 
	* 方    法: getEventType
	* 功    能: 获取事件的EventType
	* 返 回 值: EventTypes
	*/
	public EventTypes getEventType()
	{
		return eventType;
	}
	
	@Override
	public int describeContents() {
		// 0 means the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		eventType.writeToParcel(dest, flags);
	}
	
	

}
