/*
 * Carries one boolean flag, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class FlagHolder {

	private boolean flag;
	
	public FlagHolder(boolean flag){
		this.flag = flag;
	}
	
	public boolean isFlag() {
		return flag;
	}
}
