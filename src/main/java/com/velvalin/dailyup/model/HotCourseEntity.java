/*
 * Serializable record for one course video: ids, special id and name, title, time text, picture
 * and path strings, play count, a vSource int and an isPlaying flag. Accessors read and write the
 * fields directly, and toString prints every field.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

public class HotCourseEntity implements Serializable{
	private int videoId;
	private int mid;
	private int specialId;
	private String specialName;
	private String title;
	private String videoTime;
	private String videoPic;
	/**
	 * Starts false and changes only through setPlaying in the code here.
	 */
	private boolean isPlaying = false;
    public int getVideoId() {
		return videoId;
	}
	public void setVideoId(int videoId) {
		this.videoId = videoId;
	}
	public int getMid() {
		return mid;
	}
	public void setMid(int mid) {
		this.mid = mid;
	}
	public int getSpecialId() {
		return specialId;
	}
	public void setSpecialId(int specialId) {
		this.specialId = specialId;
	}
	public String getSpecialName() {
		return specialName;
	}
	public void setSpecialName(String specialName) {
		this.specialName = specialName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public Object getVideoTime() {
		return videoTime;
	}
	public void setVideoTime(String videoTime) {
		this.videoTime = videoTime;
	}
	public String getVideoPic() {
		return videoPic;
	}
	public void setVideoPic(String videoPic) {
		this.videoPic = videoPic;
	}
	public int getPlaycount() {
		return playcount;
	}
	public void setPlaycount(int playcount) {
		this.playcount = playcount;
	}
	public String getVideoPath() {
		return videoPath;
	}
	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}
	/**
	 * Reads the same vSource field as getvSource; likewise both setters write that one field, so
	 * either pair gives the same result.
	 */
	public int getVSource() {
		return vSource;
	}
	public void setVSource(int vSource) {
		this.vSource = vSource;
	}
	/**
	 * Declared after the accessors that use it, which Java allows anywhere in the class body.
	 */
	private int playcount;
    @Override
	public String toString() {
		return "HotCourseEntity{" +
				"videoId=" + videoId +
				", mid=" + mid +
				", specialId=" + specialId +
				", specialName='" + specialName + '\'' +
				", title='" + title + '\'' +
				", videoTime='" + videoTime + '\'' +
				", videoPic='" + videoPic + '\'' +
				", playcount=" + playcount +
				", videoPath='" + videoPath + '\'' +
				", vSource=" + vSource +
				", isPlaying=" + isPlaying +
				'}';
	}
	private String videoPath;
	private int vSource;
	public int getvSource() {
		return vSource;
	}
	public void setvSource(int vSource) {
		this.vSource = vSource;
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void setPlaying(boolean playing) {
		isPlaying = playing;
	}
}
