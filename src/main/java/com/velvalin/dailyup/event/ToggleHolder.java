/*
 * Carries one boolean flag, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

/**
 * 切换持有者对象。
 */
public class ToggleHolder {

	private boolean flag;
	
	public ToggleHolder(boolean flag){
		this.flag = flag;
	}
	
	public boolean isFlag() {
		return flag;
	}
}
