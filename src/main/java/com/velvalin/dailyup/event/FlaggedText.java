/*
 * Pairs a text with a boolean flag, both fixed at construction. The constructor always overwrites
 * the field's false default.
 */
package com.velvalin.dailyup.event;

public class FlaggedText {

	private String text;
	
	private boolean flag = false;
	
	public FlaggedText(boolean flag, String text){
		this.flag = flag;
		this.text = text;
	}

	public String getText() {
		return text;
	}
	
	public boolean isFlag() {
		return flag;
	}
}
