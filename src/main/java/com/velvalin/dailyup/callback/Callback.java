package com.velvalin.dailyup.callback;

/**
 * 回调规范
 */
public interface Callback<T> {

    /**
     * 返回当前回调逻辑函数的实例对象
     * 
     * @return 回调实例对象
     */
    T getModel();

    /**
     * 初始化当前回调逻辑
     */
    void init();

    /**
     * 释放当前回调逻辑所用的资源
     */
    void release();

    /**
     * Creates or borrows the tools the callback works with.
     */
    void initTools();

    /**
     * 当前回调逻辑所要执行的事件
     * 
     * @param param 接收所要执行该逻辑的数据对象，并做处理。需要自己强制类型转换
     */
    void onEvent(Object param);
}
