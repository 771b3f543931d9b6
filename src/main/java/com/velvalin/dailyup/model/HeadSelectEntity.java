/*
 * Holds one selectable head entry, made up of an id, a name and an expanded flag, each read and
 * set directly.
 */
package com.velvalin.dailyup.model;

public class HeadSelectEntity {
	/** 
	 * @Fields isExpand : 是否展开
	 */
	private boolean isExpand;
	/**
	 * @Fields headName : 头像名字
	 */
	private String headName;
	private int headId;

	public int getHeadId() {
		return headId;
	}

	public void setHeadId(int headId) {
		this.headId = headId;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setIsExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public String getHeadName() {
		return headName;
	}

	public void setHeadName(String headName) {
		this.headName = headName;
	}

	

	
	
}
