/*
 * Turns each tracked event into either an immediate network send or a cached entry, as a lazily
 * created singleton wired to the shared EventStore and EventUploader. dispatchEvent wraps the id
 * and map in a time-stamped StatsEvent and passes it to the uploader, which drops it when there is
 * no network. saveEvent leaves the event to the store, which uploads it later according to the
 * current strategy.
 */
package com.velvalin.eventbus;

import java.util.HashMap;

import com.velvalin.stats.model.StatsEvent;

/**
 * 事件派发
 */
public class EventDispatcher {

    public static EventDispatcher instance ;
    private EventStore store;
    private EventUploader uploader;

    public static EventDispatcher getInstance(){

        if(instance == null){
            synchronized (EventDispatcher.class){
                if(instance == null){
                    // Building the dispatcher also creates the store and uploader singletons if
                    // they do not exist yet.
                    instance = new EventDispatcher(EventStore.getInstance(), EventUploader.getInstance());
                }
            }
        }
        return instance;
    }

    private EventDispatcher(EventStore store, EventUploader uploader){
        this.store = store;
        this.uploader = uploader;
    }

    /**
     * 派发事件
     */
    public void dispatchEvent(String eventId, HashMap<String, String> segmentation){

        //包装服务器需要的数据
        StatsEvent event = new StatsEvent(eventId, segmentation);

        //通过上传器发送出去
        uploader.sendEvent(event);
    }

    /**
     * 保存事件
     */
    public void saveEvent(String eventId, HashMap<String, String> segmentation) {
        //事件缓存
        store.storeEvent(eventId, segmentation);
    }
}
