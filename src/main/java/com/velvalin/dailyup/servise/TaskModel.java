/*
 * Holds one video download task and carries it three ways: as a Parcel between Android components,
 * as ContentValues for the tasks table that TasksDBOpenHelper creates, and as a Comparable that
 * sorts by addIndex. Download progress is kept as byte counts in sofar and total, with alias
 * getters for screens that read other names. setStatus is the only setter that touches other
 * fields: it keeps the previous status in oldStatus and recomputes priority. The column-name
 * constants are the keys that both toContentValues and the table definition use, so renaming one
 * changes the stored schema.
 */
package com.velvalin.dailyup.servise;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 下载任务类
 */
public class TaskModel implements Parcelable, Comparable {
	/**
	 * None of these five public fields is among toContentValues' keys. All of them except paused
	 * are written to and read from a Parcel, so a task rebuilt from a Parcel has paused false.
	 */
	public int speed = 0;
	public boolean paused = false;
	public int priority = 0;
	public int reasonForPause = 4;

	/**
	 * Starts equal to the initial value of status, so a new task's first setStatus call records
	 * STATE_3 here.
	 */
	public int oldStatus = STATE_3;


	/**
	 * 文件的唯一标识符
	 */
	private int id;
	/**
	 * 文件名称
	 */
	private String name;
	/**
	 * 文件URL
	 */
	private String url;
	/**
	 * 文件存储路径
	 */
	private String path;
	/**
	 * 旧视频存储路径
	 */
	private String oldVedioPath;
	/**
	 * 视频名称
	 */
	private String vedioName;
	/**
	 * 视频首页图片
	 */
	private String vedioPhoto;
	/**
	 * 视频唯一标识符
	 */
	private String vedioId;
	/**
	 * 知识点Id
	 */
	private String knowledgeId;
	/**
	 * 老师Id
	 */
	private String teacherId;
	/**
	 * 老师姓名
	 */
	private String teacherName;
	/**
	 * 老师科目
	 */
	private String teacherSubject;
	/**
	 * 当前下载字节数
	 */
	private int sofar;
	/**
	 * 文件总字节数
	 */
	private int total;
	/**
	 * 知识点名称
	 */
	private String knowledgeTitle = "知识点Id为空时的默认数据";
	/**
	 * 用户登录后的id
	 */
	private int userId;
	/**
	 * 视频收费情况状态
	 */
	private int vedioStatus;
	/**
	 * 视频下载状态
	 */
	private int status = STATE_3;
	/**
	 * 视频补充状态
	 */
	private int statusReplenished = SUB_STATE_0;
	/**
	 * 上次拉取订阅相关信息的时间
	 */
	private long lastPullSubscribeTime = 0;
	/**
	 * 入库的进入时间，用于排序
	 */
	private long addIndex =0;

	/**
	 * Column names of the tasks table. TasksDBOpenHelper builds its CREATE TABLE from these
	 * constants and toContentValues uses them as keys, so each name must match in both places.
	 */
	public static final String ID_COLUMN = "id";
	public static final String NAME_COLUMN = "name";
	public static final String URL_COLUMN = "url";
	public static final String PATH_COLUMN = "path";
	public static final String OLD_VEDIO_PATH_COLUMN = "oldVedioPath";
	public static final String VEDIO_NAME_COLUMN = "vedioName";
	public static final String VEDIO_PHOTO_COLUMN = "vedioPhoto";
	public static final String VEDIO_ID_COLUMN = "vedioId";
	public static final String KNOWLEDGE_ID_COLUMN = "knowledgeId";
	public static final String TEACHER_ID_COLUMN = "teacherId";
	public static final String TEACHER_NAME_COLUMN = "teacherName";
	public static final String TEACHER_SUBJECT_COLUMN = "teacherSubject";
	public static final String STATUS_COLUMN = "status";
	public static final String STATUS_REPLENISHED_COLUMN = "statusReplenished";
	public static final String SOFAR_COLUMN = "sofar";
	public static final String TOTAL_COLUMN = "total";
	public static final String KNOWLEDGE_TITLE_COLUMN = "knowledgeTitle";
	public static final String USER_ID_COLUMN = "userId";
	public static final String VEDIO_STATUS_COLUMN = "vedioStatus";
	public static final String LAST_PULL_SUBSCRIBE_TIME_COLUMN = "lastPullSubscribeTime";
	public static final String ADD_INDEX_COLUMN = "addIndex";

	/**
	 * Leaves every field at its initializer: status STATE_3, statusReplenished SUB_STATE_0,
	 * knowledgeTitle its placeholder text, numbers 0 and the other strings null.
	 */
	public TaskModel() {

	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
	 * so adding, removing or reordering a field in one method and not the other shifts every later
	 * value into the wrong field.
	 */
	protected TaskModel(Parcel in) {
		speed = in.readInt();
		priority = in.readInt();
		reasonForPause = in.readInt();
		oldStatus = in.readInt();

		id = in.readInt();
		name = in.readString();
		url = in.readString();
		path = in.readString();
		oldVedioPath = in.readString();
		vedioName = in.readString();
		vedioPhoto = in.readString();
		vedioId = in.readString();
		knowledgeId = in.readString();
		teacherId = in.readString();
		teacherName = in.readString();
		teacherSubject = in.readString();
		sofar = in.readInt();
		total = in.readInt();
		knowledgeTitle = in.readString();
		userId = in.readInt();
		vedioStatus = in.readInt();
		status = in.readInt();
		statusReplenished = in.readInt();
		lastPullSubscribeTime = in.readLong();
		addIndex = in.readLong();
	}

	/**
	 * Tests bit 4 of vedioStatus, the same bit as VEDIO_FINISHED_MASK. For example, 18 is binary
	 * 10010 and 18 & 16 = 16, so the result is true; 15 & 16 = 0, so the result is false. No other
	 * bit affects the result.
	 */
	public boolean isVedioFinished() {
		return (getVedioStatus() & (1 << 4)) == 16;
	}

	/**
	 * Two tasks are equal when their ids match, whatever their url or other fields. A null or
	 * non-TaskModel argument gives false through the instanceof test.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof TaskModel && (getId() == ((TaskModel) o).getId())) {
			return true;
		} else {
			return false;
		}
	}

	public long getAddIndex() {
		return addIndex;
	}

	public void setAddIndex(long addIndex) {
		this.addIndex = addIndex;
	}

	public long getLastPullSubscribeTime() {
		return lastPullSubscribeTime;
	}

	public void setLastPullSubscribeTime(long lastPullSubscribeTime) {
		this.lastPullSubscribeTime = lastPullSubscribeTime;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getTeacherSubject() {
		return teacherSubject;
	}

	public void setTeacherSubject(String teacherSubject) {
		this.teacherSubject = teacherSubject;
	}

	public int getVedioStatus() {
		return vedioStatus;
	}

	public void setVedioStatus(int vedioStatus) {
		this.vedioStatus = vedioStatus;
	}

	public String getKnowledgeTitle() {
		return knowledgeTitle;
	}

	public void setKnowledgeTitle(String knowledgeTitle) {
		this.knowledgeTitle = knowledgeTitle;
	}

	public int getSofar() {
		return sofar;
	}

	public void setSofar(int sofar) {
		this.sofar = sofar;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	/** Byte counts under the names the in-progress screen uses. */
	public int getSoFarBytes() {
		return getSofar();
	}

	public void setSoFarBytes(int soFarBytes) {
		setSofar(soFarBytes);
	}

	public int getTotalBytes() {
		return getTotal();
	}

	public void setTotalBytes(int totalBytes) {
		setTotal(totalBytes);
	}

	/**
	 * Widens the int total to long, so the value still cannot exceed Integer.MAX_VALUE bytes.
	 */
	public long getTotalSize() {
		return getTotal();
	}

	/** The video's name, shown as the row title. */
	public String getTitle() {
		return getVedioName();
	}

	/** The knowledge point's name, the title of a group of cached videos. */
	public String getCourseName() {
		return getKnowledgeTitle();
	}

	public String getPicUrl() {
		return getVedioPhoto();
	}

	public String getImageUrl() {
		return getVedioPhoto();
	}

	/** The key of the task in the service's task map: its URL. */
	public String getKey() {
		return getUrl();
	}

	/** The expired-subscription bit of vedioStatus (the same bit isVedioFinished tests). */
	public boolean isSubscriptionExpired() {
		return isVedioFinished();
	}

	public int getStatusReplenished() {
		return statusReplenished;
	}

	public void setStatusReplenished(int statusReplenished) {
		this.statusReplenished = statusReplenished;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * Besides storing the new status, saves the previous one in oldStatus and sets priority to
	 * status minus STATE_3. Moving from 3 to 5 leaves oldStatus 3 and priority 2, and moving to
	 * STATE_1 gives priority -2. Calling it twice with the same value makes oldStatus equal to
	 * status.
	 */
	public void setStatus(int status) {
		this.oldStatus = this.status;
		this.status = status;
		this.priority = this.status - STATE_3;
	}

	public String getKnowledgeId() {
		return knowledgeId;
	}

	public void setKnowledgeId(String knowledgeId) {
		this.knowledgeId = knowledgeId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(String teacherId) {
		this.teacherId = teacherId;
	}

	public String getOldVedioPath() {
		return oldVedioPath;
	}

	public void setOldVedioPath(String oldVedioPath) {
		this.oldVedioPath = oldVedioPath;
	}

	public String getVedioName() {
		return vedioName;
	}

	public void setVedioName(String vedioName) {
		this.vedioName = vedioName;
	}

	public String getVedioPhoto() {
		return vedioPhoto;
	}

	public void setVedioPhoto(String vedioPhoto) {
		this.vedioPhoto = vedioPhoto;
	}

	public String getVedioId() {
		return vedioId;
	}

	public void setVedioId(String vedioId) {
		this.vedioId = vedioId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * Builds a row for the tasks table. Because id is included, a row inserted from these values
	 * keeps the task's own id in the INTEGER PRIMARY KEY column. speed, paused, priority,
	 * reasonForPause and oldStatus are not included.
	 */
	public ContentValues toContentValues() {
		ContentValues values = new ContentValues();
		values.put(ID_COLUMN, id);
		values.put(NAME_COLUMN, name);
		values.put(URL_COLUMN, url);
		values.put(PATH_COLUMN, path);
		values.put(OLD_VEDIO_PATH_COLUMN, oldVedioPath);
		values.put(VEDIO_NAME_COLUMN, vedioName);
		values.put(VEDIO_PHOTO_COLUMN, vedioPhoto);
		values.put(VEDIO_ID_COLUMN, vedioId);
		values.put(KNOWLEDGE_ID_COLUMN, knowledgeId);
		values.put(TEACHER_ID_COLUMN, teacherId);
		values.put(TEACHER_NAME_COLUMN, teacherName);
		values.put(TEACHER_SUBJECT_COLUMN, teacherSubject);
		values.put(SOFAR_COLUMN, sofar);
		values.put(TOTAL_COLUMN, total);
		values.put(STATUS_COLUMN, status);
		values.put(STATUS_REPLENISHED_COLUMN, statusReplenished);
		values.put(KNOWLEDGE_TITLE_COLUMN, knowledgeTitle);
		values.put(USER_ID_COLUMN, userId);
		values.put(VEDIO_STATUS_COLUMN, vedioStatus);
		values.put(ADD_INDEX_COLUMN, addIndex);
		return values;
	}

	/**
	 * 0 means the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Parcel.writeString accepts null and readString returns it as null, so knowledgeTitle can
	 * come back null even though the field has a non-null default.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(speed);
		dest.writeInt(priority);
		dest.writeInt(reasonForPause);
		dest.writeInt(oldStatus);

		dest.writeInt(id);
		dest.writeString(name);
		dest.writeString(url);
		dest.writeString(path);
		dest.writeString(oldVedioPath);
		dest.writeString(vedioName);
		dest.writeString(vedioPhoto);
		dest.writeString(vedioId);
		dest.writeString(knowledgeId);
		dest.writeString(teacherId);
		dest.writeString(teacherName);
		dest.writeString(teacherSubject);
		dest.writeInt(sofar);
		dest.writeInt(total);
		dest.writeString(knowledgeTitle);
		dest.writeInt(userId);
		dest.writeInt(vedioStatus);
		dest.writeInt(status);
		dest.writeInt(statusReplenished);
		dest.writeLong(lastPullSubscribeTime);
		dest.writeLong(addIndex);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild TaskModel objects, and
	 * arrays of them, from a Parcel.
	 */
	public static final Parcelable.Creator<TaskModel> CREATOR = new Parcelable.Creator<TaskModel>() {
		@Override
		public TaskModel createFromParcel(Parcel in) {
			return new TaskModel(in);
		}

		@Override
		public TaskModel[] newArray(int size) {
			return new TaskModel[size];
		}
	};

	@Override
	public String toString() {
		return "TaskModel{" +
				"speed=" + speed + '\'' +
				", priority=" + priority + '\'' +
				", reasonForPause=" + reasonForPause + '\'' +
				", oldStatus=" + oldStatus + '\'' +
				", id=" + id + '\'' +
				", name='" + name + '\'' +
				", url='" + url + '\'' +
				", path='" + path + '\'' +
				", oldVedioPath='" + oldVedioPath + '\'' +
				", vedioName='" + vedioName + '\'' +
				", vedioPhoto='" + vedioPhoto + '\'' +
				", vedioId='" + vedioId + '\'' +
				", knowledgeId='" + knowledgeId + '\'' +
				", teacherId='" + teacherId + '\'' +
				", teacherName='" + teacherName + '\'' +
				", teacherSubject='" + teacherSubject + '\'' +
				", sofar=" + sofar +
				", total=" + total +
				", knowledgeTitle='" + knowledgeTitle + '\'' +
				", userId='" + userId + '\'' +
				", vedioStatus='" + vedioStatus + '\'' +
				", status=" + status + '\'' +
				", statusReplenished=" + statusReplenished + '\'' +
				", lastPullSubscribeTime=" + lastPullSubscribeTime +
				", addIndex=" + addIndex +
				'}';
	}

	/**
	 * Values held by status and oldStatus. STATE_3 is the default and the zero point of priority.
	 */
	public static final int STATE_1 = 1;
	public static final int STATE_2 = 2;
	public static final int STATE_3 = 3;
	public static final int STATE_4 = 4;
	public static final int STATE_5 = 5;
	/**
	 * Values for statusReplenished; SUB_STATE_0 is its default.
	 */
	public static final int SUB_STATE_0 = 0;
	public static final int SUB_STATE_1 = 1;
	public static final int SUB_STATE_2 = 2;
	public static final int SUB_STATE_3 = 3;
	public static final int SUB_STATE_4 = 4;
	public static final int SUB_STATE_5 = 5;
	public static final int FLAG_1 = 1;
	/**
	 * Equals 16, the bit that isVedioFinished tests.
	 */
	public static final int VEDIO_FINISHED_MASK = 1 << 4;
	public static final int FLAG_2 = 2;
	public static final int INVALID_ID = -1;
	public static final int DEFAULT_VALUE = 0;
	public static final int FLAG_ON = 1;
	public static final int REASON_1 = 1;
	public static final int REASON_2 = 2;
	public static final int REASON_3 = 3;
	public static final int REASON_4 = 4;

	/**
	 * Casts the argument, so comparing against anything that is not a TaskModel throws
	 * ClassCastException. With TaskModel arguments, Collections.sort orders a task list by
	 * addIndex.
	 */
	@Override
	public int compareTo(Object another) {
		return compareByAddIndex((TaskModel)another);
	}

	/**
	 * Long.compare returns a negative value for addIndex 5 against 9, so 5 sorts first. Equal
	 * indexes give 0 even when the ids differ, so a sorted set keyed on this order would keep only
	 * one of those tasks.
	 */
	public int compareByAddIndex(TaskModel another) {
		// Orders tasks by addIndex ascending, earlier entries first.
		return Long.compare(this.addIndex, another.addIndex);
	}
}
