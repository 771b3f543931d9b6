/*
 * Carries one boolean fixed at construction. isEnabled and isLogin both return that same value.
 */
package com.velvalin.dailyup.event;

public class EnabledHolder {

	private boolean enabled;
	
	public EnabledHolder(boolean enabled){
		this.enabled = enabled;
	}
	
	public boolean isEnabled() {
		return enabled;
	}

	/** The login state this event reports (the same flag as isEnabled). */
	public boolean isLogin() {
		return enabled;
	}
}
