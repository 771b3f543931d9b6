/*
 * Callback the widget calls when it starts playing again, so the teacher's message shown over it
 * can be hidden.
 */
package com.velvalin.baiduplay.widget;

/**
 * 隐藏老师的消息: the widget starts playing again, so the teacher's message over it should go.
 */
public interface HideTeacherMsgListener {
	void hide();
}
