/*
 * Holds one remark string, fixed at construction and only read afterward.
 */
package com.velvalin.dailyup.event;

public class RemarkHolder {

	private String remark;
	
	public RemarkHolder(String remark){
		this.remark = remark;
	}
	
	public String getRemark(){
		return remark;
	}
	
}
