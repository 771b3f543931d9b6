/*
 * Serializable pair of subject strings, subjectZh and subjectEn, each read and written directly
 * through a getter and setter with no checks.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

public class ChannelSubjectTitleEntity implements Serializable{
	private String subjectZh;
    private String subjectEn;
    
	public String getSubjectEn() {
		return subjectEn;
	}
	public void setSubjectEn(String subjectEn) {
		this.subjectEn = subjectEn;
	}
	public String getSubjectZh() {
		return subjectZh;
	}
	public void setSubjectZh(String subjectZh) {
		this.subjectZh = subjectZh;
	}
}
