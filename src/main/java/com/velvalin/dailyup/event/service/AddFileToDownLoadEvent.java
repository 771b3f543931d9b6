/*
 * Carries a batch of videos to add to downloads, keyed by string, as an Event that can cross a
 * Parcel. writeToParcel writes the event type through Event first and then the map, and the Parcel
 * constructor reads them back in that same order. Any new field must be written and read at
 * matching positions after both.
 */
package com.velvalin.dailyup.event.service;

import android.os.Parcel;
import android.os.Parcelable;

import com.velvalin.dailyup.model.KnowledgeVideoEntity;

import java.util.LinkedHashMap;

public class AddFileToDownLoadEvent extends Event {
    public LinkedHashMap<String, KnowledgeVideoEntity> downLoadFiles;
    
    public static final Parcelable.Creator<AddFileToDownLoadEvent> CREATOR = new Parcelable.Creator<AddFileToDownLoadEvent>() {
        public AddFileToDownLoadEvent createFromParcel(Parcel in) {
            return new AddFileToDownLoadEvent(in);
        }
        
        public AddFileToDownLoadEvent[] newArray(int size) {
            return new AddFileToDownLoadEvent[size];
        }
    };
    
    public AddFileToDownLoadEvent(EventTypes eventType) {
        super(eventType);
        // The false argument selects insertion order rather than access order, so entries come
        // back out in the order they were put in.
        this.downLoadFiles = new LinkedHashMap<String, KnowledgeVideoEntity>(10, 0.75f,false);
    }
    
    protected AddFileToDownLoadEvent(Parcel in) {
        super(in);
        this.downLoadFiles = new LinkedHashMap<String, KnowledgeVideoEntity>(10, 0.75f,false);
        // Reads the map into the fresh instance, using this class's loader to rebuild the values.
        // It must come after super(in), which consumes the event type written ahead of the map.
        in.readMap(this.downLoadFiles, AddFileToDownLoadEvent.class.getClassLoader());
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(downLoadFiles);
    }
}
