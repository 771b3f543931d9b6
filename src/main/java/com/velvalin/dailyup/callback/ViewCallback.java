package com.velvalin.dailyup.callback;

/**
 * 视图回调函数，接收该界面创建销毁事件
 * 
 * @param <T> 当前视图的绑定数据对象类型
 * @param <V> 当前视图的界面对象类型
 * 
 */
public interface ViewCallback<T, V> {

	/**
	 * Receives the view's create and destroy events.
	 */
	void onCreate();

	/**
	 * Dismisses the view's progress dialog.
	 */
	void dismissProgressDialog();

	/**
	 * The image loader that the view's fragments borrow.
	 */
	V getBitmapParam();

	/**
	 * 获取视图所绑定的数据
	 * 
	 * @return 该视图绑定的数据对象
	 */
	T getParam();

	/**
	 * Shows the view's progress dialog; dismissProgressDialog dismisses it.
	 */
	void showProgressDialog();

}
