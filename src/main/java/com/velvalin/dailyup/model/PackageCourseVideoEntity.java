/*
 * Groups three parts of a course album into one container whose getters and setters hold
 * references to three nested objects: a video entry, teacher details and album details. The nested
 * classes are inner, not static, so each instance must be created from an existing outer object,
 * as in outer.new PackageInfo(). Reflection that creates them must pass the outer instance as the
 * first constructor argument. The container's toString calls toString on each nested object
 * through concatenation and prints null for any part not yet set. Apart from these links, every
 * class here is a plain mutable holder with no checks.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

/**
 * 专辑精品课的实体
 */
public class PackageCourseVideoEntity implements Serializable{
	/**
	 * A single object despite the List in its type name: it holds the fields of one video, not a
	 * collection.
	 */
	private PackageVideoList packageVideoList;
	private FamousInfo famousInfo;
	private PackageInfo packageInfo;


	public PackageVideoList getPackageVideoList() {
		return packageVideoList;
	}

	public void setPackageVideoList(PackageVideoList packageVideoList) {
		this.packageVideoList = packageVideoList;
	}

	public FamousInfo getFamousInfo() {
		return famousInfo;
	}

	public void setFamousInfo(FamousInfo famousInfo) {
		this.famousInfo = famousInfo;
	}

	public PackageInfo getPackageInfo() {
		return packageInfo;
	}

	public void setPackageInfo(PackageInfo packageInfo) {
		this.packageInfo = packageInfo;
	}

	@Override
	public String toString() {
		return "PackageCourseVideoEntity{" +
				"packageVideoList=" + packageVideoList +
				", famousInfo=" + famousInfo +
				", packageInfo=" + packageInfo +
				'}';
	}

	/**
	 * 精品课列表的基本信息
	 */
	public class PackageVideoList {
		private String id;
		private String title;
		private String videoCutPath;
		/**
		 * Stored and compared as an int rather than a boolean, unlike the flags below. A value
		 * other than the two listed ones matches neither case.
		 */
		private int isFree;  // 是否免费播放，0：不是  1：免费试听。
		/**
		 * A count stored as text, so sorting or comparing counts needs parsing first; as strings,
		 * "10" sorts before "9".
		 */
		private String playcount; //视频播放次数
		private String videoPic; //视频图片地址
		private String specialId; //专辑id
		/**
		 * The field is isPlaying, but its accessors are isPlaying() and setPlaying(), so the bean
		 * property is playing. The same pattern makes isMore the property more.
		 */
		private boolean isPlaying; //是否正在播放
		/**
		 * A boolean here, while PackageInfo keeps its own buyStatus as an int. The two are
		 * separate values, and nothing copies one into the other.
		 */
		private boolean buyStatus; // 是否购买了改视屏
		private boolean isMore;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getVideoCutPath() {
			return videoCutPath;
		}

		public void setVideoCutPath(String videoCutPath) {
			this.videoCutPath = videoCutPath;
		}

		public int getIsFree() {
			return isFree;
		}

		public void setIsFree(int isFree) {
			this.isFree = isFree;
		}

		public String getPlaycount() {
			return playcount;
		}

		public void setPlaycount(String playcount) {
			this.playcount = playcount;
		}

		public String getVideoPic() {
			return videoPic;
		}

		public void setVideoPic(String videoPic) {
			this.videoPic = videoPic;
		}

		public String getSpecialId() {
			return specialId;
		}

		public void setSpecialId(String specialId) {
			this.specialId = specialId;
		}

		public boolean isPlaying() {
			return isPlaying;
		}

		public void setPlaying(boolean playing) {
			isPlaying = playing;
		}

		public boolean isBuyStatus() {
			return buyStatus;
		}

		public void setBuyStatus(boolean buyStatus) {
			this.buyStatus = buyStatus;
		}

		public boolean isMore() {
			return isMore;
		}

		public void setMore(boolean more) {
			isMore = more;
		}

		@Override
		public String toString() {
			// Prints every field of the entry, quoting string values and leaving isFree and the
			// boolean flags unquoted.
			return "PackageVideoList{" +
					"id='" + id + '\'' +
					", title='" + title + '\'' +
					", videoCutPath='" + videoCutPath + '\'' +
					", isFree=" + isFree +
					", playcount='" + playcount + '\'' +
					", videoPic='" + videoPic + '\'' +
					", specialId='" + specialId + '\'' +
					", isPlaying=" + isPlaying +
					", buyStatus=" + buyStatus +
					", isMore=" + isMore +
					'}';
		}
	}

	/**
	 * 名师信息的基本信息
	 */

	public class FamousInfo{
		/**
		 * Both fields are plain strings. Nothing links this teacher to the video entry or album
		 * except that all three are held by the same container.
		 */
		private String photePath;
		private String famousName;

		public String getPhotePath() {
			return photePath;
		}

		public void setPhotePath(String photePath) {
			this.photePath = photePath;
		}

		public String getFamousName() {
			return famousName;
		}

		public void setFamousName(String famousName) {
			this.famousName = famousName;
		}
		@Override
		public String toString() {
			return "FamousInfo{" +
					"photePath='" + photePath + '\'' +
					", famousName='" + famousName + '\'' +
					'}';
		}

	}

	/**
	 * 精品课专辑基本信息
	 */
	public class PackageInfo{
		private String id;
		private String picPath;
		/**
		 * The price and the counts below are kept as strings, so an empty or non-numeric value
		 * passes through unchanged and fails only where some caller parses it.
		 */
		private String price;  //课程的售价。
		private String videoNum; //课程视频个数
		private String source;
		private String subject;
		private String description;
		private String name; // 精品课程名字
		private String playcount; //意向人数
		private String education; //适合年级
		private String recommandReason;
		/**
		 * An int, unlike the boolean buyStatus of a video entry; the values it may take are not
		 * defined here.
		 */
		private int buyStatus; //购买状态


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPicPath() {
			return picPath;
		}

		public void setPicPath(String picPath) {
			this.picPath = picPath;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getVideoNum() {
			return videoNum;
		}

		public void setVideoNum(String videoNum) {
			this.videoNum = videoNum;
		}

		public String getSource() {
			return source;
		}

		public void setSource(String source) {
			this.source = source;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPlaycount() {
			return playcount;
		}

		public void setPlaycount(String playcount) {
			this.playcount = playcount;
		}

		public String getEducation() {
			return education;
		}

		public void setEducation(String education) {
			this.education = education;
		}

		public String getRecommandReason() {
			return recommandReason;
		}

		public void setRecommandReason(String recommandReason) {
			this.recommandReason = recommandReason;
		}

		public int getBuyStatus() {
			return buyStatus;
		}

		public void setBuyStatus(int buyStatus) {
			this.buyStatus = buyStatus;
		}

		@Override
		public String toString() {
			return "PackageInfo{" +
					"id='" + id + '\'' +
					", picPath='" + picPath + '\'' +
					", price='" + price + '\'' +
					", videoNum='" + videoNum + '\'' +
					", source='" + source + '\'' +
					", subject='" + subject + '\'' +
					", description='" + description + '\'' +
					", name='" + name + '\'' +
					", playcount='" + playcount + '\'' +
					", education='" + education + '\'' +
					", recommandReason='" + recommandReason + '\'' +
					", buyStatus=" + buyStatus +
					'}';
		}
	}
}
