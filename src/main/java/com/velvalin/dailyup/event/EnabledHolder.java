package com.velvalin.dailyup.event;

public class EnabledHolder {

	private boolean enabled;
	
	public EnabledHolder(boolean enabled){
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
}
