/*
 * A TextView that animates between a collapsed line limit and its full line count. toggle starts a
 * background thread running AnimateLinesTask, which sends line numbers through the handler 10 ms
 * apart. toggle flips expanded at once rather than when the animation ends. setMaxLineVisibility
 * supplies the collapsed limit that toggle animates from or back to.
 */
package com.velvalin.dailyup.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandableTextView extends TextView {
	
	/**
	 * Message codes sent by AnimateLinesTask; MSG_START and MSG_END carry -1 as their line.
	 */
	private static final int MSG_START = 1;
	private static final int MSG_PROGRESS = 2;
	private static final int MSG_END = 3;
	private int maxLine;
	private Handler handler = new ExpandableTextHandler(this);
	OnExpandListener expandListener;
	boolean expanded = false;
	
	class AnimateLinesTask implements Runnable {
		
		private int fromLine;
		private int toLine;
		
		public AnimateLinesTask(int fromLine,int toLine){
			this.fromLine =fromLine;
			this.toLine = toLine;
		};
		
		@Override
		public void run() {
			sendLineMessage(-1,MSG_START);
			// Lines after fromLine through toLine are sent in order; for example, 3 to 7 sends 4,
			// 5, 6, 7, and 7 to 3 sends 6, 5, 4, 3. Equal bounds send only start and end.
			if(fromLine<toLine){
				for(int i=fromLine+1;i<=toLine;i++){
					sendLineMessage(i,MSG_PROGRESS);
					try {
						Thread.sleep(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}else{
				for(int i=fromLine-1;i>=toLine;i--){
					sendLineMessage(i,MSG_PROGRESS);
					try {
						Thread.sleep(10);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			sendLineMessage(-1,MSG_END);
		}
	};
	
	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ExpandableTextView(Context context) {
		super(context);
	}
	
	public void setMaxLineVisibility(int maxLine) {
		this.maxLine = maxLine;
		setMaxLines(maxLine);
	}
	
	public void setOnExpandListener(OnExpandListener listener){
		this.expandListener = listener;
	}
	
	public void toggle(){
		if(!expanded){
			new Thread(new AnimateLinesTask(maxLine,getLineCount())).start();
		}else{
			new Thread(new AnimateLinesTask(getLineCount(),maxLine)).start();
		}
		expanded = !expanded;
	}
	
	private void sendLineMessage(int line,int what){
		// arg1 carries the line number, and the handler queues each message for its own looper
		// rather than the worker thread.
		Message msg = handler.obtainMessage(what);
		msg.arg1 = line;
		handler.sendMessage(msg);
	}
	
	public boolean isExpanded(){
		return expanded;
	}
	
	public void setmIsExpanded(boolean isExpanded) {
		this.expanded = isExpanded;
	}
	
	public interface OnExpandListener{
		void onExpandStart(boolean collapsed);
		void onCollapseStart(boolean expanded);
		/** The line animation starts; expanded is the state it goes to. */
		void onStart(boolean expanded);
		/** The line animation has ended. */
		void onEnd(boolean expanded);
	}
}
