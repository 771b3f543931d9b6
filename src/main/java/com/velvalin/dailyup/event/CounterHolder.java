/*
 * Carries an int count that is set at construction and can later be changed through setCount.
 */
package com.velvalin.dailyup.event;

public class CounterHolder {

	private int count;
	
	public CounterHolder(int count){
		this.count = count;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
	
}
