/*
 * Carries one visibility flag, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class VisibleHolder {

	private boolean visible;
	
	public VisibleHolder(boolean visible){
		this.visible = visible;
	}
	
	public boolean isVisible(){
		return visible;
	}
	
}
