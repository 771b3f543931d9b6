/*
 * Carries one tag string, fixed at construction, with no setter.
 */
package com.velvalin.dailyup.event;

public class TagHolder {

	private String tag;
	
	public TagHolder(String tag){
		this.tag = tag;
	}
	
	public String getTag(){
		return tag;
	}
	
}
