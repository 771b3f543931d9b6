/*
 * Holds one order row for the order screens: teacher, subject, payment, expiry and stage values
 * stored as mutable fields. Beside the original accessors it adds alias accessors that read or
 * write the same fields under other names. One field can therefore be reached through several
 * methods, and the last write through any of them wins. For example, getRating and getPayType both
 * return stage.
 */
package com.velvalin.dailyup.model;

public class MyOrderEntity {
	private int teacherId ;//老师id
	
	private int orderId ;//订单编号
	
	private String tradNumber;//交易编号
	
	private String teacherName;//老师姓名

	private String photo;//老师头像

	private String endtime;//到期截止时间

	private int orderState;//订单状态

	private String subject;//科目名称

	private int subjectId;//科目id
 	
	private String payNum;//支付号码

	private int calssify;//商品分类
	
	private String payPrices;//支付金额

	private String time;//到期时间

	private String paytime;//支付时间

	private int stage;//阶段

	private String mode;

	/**
	 * Written by both setCreatTime and setCreateTime, and read through getCreatTime.
	 */
	private String CreatTime;
	
	private String videoName;//课程名
	
	private String payMonths;

	public String getVideoName() {
		return videoName;
	}

	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}

	public String getCreatTime() {
		return CreatTime;
	}

	/**
	 * Assigns without this. because the parameter name differs in case from the field.
	 */
	public void setCreatTime(String creatTime) {
		CreatTime = creatTime;
	}

	public int getTeacherId() {
		return teacherId;
	}

	public void setTeacherId(int teacherId) {
		this.teacherId = teacherId;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getOrderState() {
		return orderState;
	}

	public void setOrderState(int orderState) {
		this.orderState = orderState;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getTradNumber() {
		return tradNumber;
	}

	public void setTradNumber(String tradNumber) {
		this.tradNumber = tradNumber;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public int getCalssify() {
		return calssify;
	}

	public void setCalssify(int calssify) {
		this.calssify = calssify;
	}

	public String getPayPrices() {
		return payPrices;
	}

	public void setPayPrices(String payPrices) {
		this.payPrices = payPrices;
	}

	public String getPaytime() {
		return paytime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public int getSubjectId() {
		return subjectId;
	}

	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}

	public String getPayNum() {
		return payNum;
	}

	public void setPayNum(String payNum) {
		this.payNum = payNum;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getPayMonths() {
		return payMonths;
	}

	public void setPayMonths(String payMonths) {
		this.payMonths = payMonths;
	}

	@Override
	public String toString() {
		// Builds a one-line summary of most fields; stage and videoName are not included, and
		// tradNumber, payNum, mode, CreatTime and payMonths print without quotes.
		return "MyOrderEntity{" +
				"teacherId=" + teacherId +
				", orderId=" + orderId +
				", tradNumber=" + tradNumber +
				", teacherName='" + teacherName + '\'' +
				", photo='" + photo + '\'' +
				", endtime='" + endtime + '\'' +
				", orderState=" + orderState +
				", subject='" + subject + '\'' +
				", subjectId=" + subjectId +
				", payNum=" + payNum +
				", calssify=" + calssify +
				", payPrices='" + payPrices + '\'' +
				", time='" + time + '\'' +
				", paytime='" + paytime + '\'' +
				", mode=" + mode +
				", CreatTime=" + CreatTime +
				", payMonths=" + payMonths +
				'}';
	}

	public int getStage() {
		return stage;
	}

	public void setStage(int stage) {
		this.stage = stage;
	}

	/*
	 * The order list screens use these names: classify (calssify), rating and pay type (stage),
	 * state (orderState), coin count (payNum), name (teacherName), title and receipt text
	 * (videoName), valid time (endtime), order number (calssify, sent with a delete).
	 */

	public int getClassify() {
		// Returns calssify, as getCalssify and getOrderNo do; after setClassify(3), all three
		// return 3.
		return calssify;
	}

	public void setClassify(int classify) {
		// Writes the same field as setCalssify.
		this.calssify = classify;
	}

	public void setCreateTime(String createTime) {
		this.CreatTime = createTime;
	}

	public void setEndTime(String endTime) {
		// Alias of setEndtime; getEndtime and getValidTime then return this value.
		this.endtime = endTime;
	}

	public void setPayTime(String payTime) {
		// Alias of setPaytime, read back through getPaytime.
		this.paytime = payTime;
	}

	public int getRating() {
		// Returns stage, the same value as getStage and getPayType.
		return stage;
	}

	public int getPayType() {
		return stage;
	}

	public int getState() {
		return orderState;
	}

	public String getCoinCount() {
		// Returns payNum as text with no number conversion, so a caller that needs a count must
		// parse it.
		return payNum;
	}

	public String getName() {
		return teacherName;
	}

	public String getTitle() {
		// getTitle and getReceiptUrl both return videoName, so setting videoName changes both.
		return videoName;
	}

	public String getReceiptUrl() {
		return videoName;
	}

	public String getValidTime() {
		return endtime;
	}

	public int getOrderNo() {
		return calssify;
	}

	public String getSubjectName() {
		// Returns subject, the same string as getSubject.
		return subject;
	}
}
