/*
 * Holds one order's fields as plain values filled through setters. Several getters are aliases:
 * getCoin, getCoinPrice, getPayAmount, getTradeNumber and getExamQuesId return orderPrice, price,
 * payNum, tradNumber and questId. A setter therefore changes what both its field's own getter, if
 * any, and its alias return.
 */
package com.velvalin.dailyup.model;

/**
 * Detail of one order (getOrderDetail reply).
 */
public class OrderDetail {

    /**
     * price has no getter of its own; it is read only through getCoinPrice.
     */
    private double price;
    /**
     * Stored as a double, so amounts such as 9.9 may not be exact; formatting is left to callers.
     */
    private double orderPrice;
    private int myMoney;
    private String teacherName;
    private int teacherId;
    private String subject;
    private int subjectId;
    private String photo;
    private String mode;
    /**
     * payTime, createTime and endTime are text as received, while orderTime is an int; no
     * conversion between them happens here.
     */
    private String payTime;
    /**
     * orderState is an int code stored as given; its values are not checked here.
     */
    private int orderState;
    /**
     * tradNumber keeps the reply's spelling; getTradNumber and getTradeNumber return the same
     * value.
     */
    private String tradNumber;
    private int orderTime;
    private String createTime;
    private String school;
    private String ranks;
    /**
     * payNum is a String, so getPayAmount gives text, not a number; callers parse it if they need
     * to.
     */
    private String payNum;
    private int textBookId;
    private String textBook;
    private String endTime;
    private String videoName;
    /**
     * questId and videoId are Strings while teacherId and subjectId are ints.
     */
    private String questId;
    private String videoId;
    /**
     * subjectEn is stored as given next to subject; neither is derived from the other.
     */
    private String subjectEn;

    public void setPrice(double price) {
        this.price = price;
    }

    public double getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setMyMoney(int myMoney) {
        this.myMoney = myMoney;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        this.teacherId = teacherId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getTradNumber() {
        return tradNumber;
    }

    public void setTradNumber(String tradNumber) {
        this.tradNumber = tradNumber;
    }

    public int getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(int orderTime) {
        this.orderTime = orderTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getRanks() {
        return ranks;
    }

    public void setRanks(String ranks) {
        this.ranks = ranks;
    }

    public String getPayNum() {
        return payNum;
    }

    public void setPayNum(String payNum) {
        this.payNum = payNum;
    }

    public void setTextBookId(int textBookId) {
        this.textBookId = textBookId;
    }

    public String getTextBook() {
        return textBook;
    }

    public void setTextBook(String textBook) {
        this.textBook = textBook;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setQuestId(String questId) {
        this.questId = questId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setSubjectEn(String subjectEn) {
        this.subjectEn = subjectEn;
    }

    /** The amount paid for a recharge, the order price. */
    public double getCoin() {
        // Example: after setOrderPrice(30.0), both getCoin and getOrderPrice return 30.0.
        return orderPrice;
    }

    /** Price of one coin. */
    public double getCoinPrice() {
        return price;
    }

    /** Coins of the order (the pay number). */
    public String getPayAmount() {
        // Returns the same String as getPayNum.
        return payNum;
    }

    public String getTradeNumber() {
        return tradNumber;
    }

    /** The question of a bought question video. */
    public String getExamQuesId() {
        // questId has no other getter; this is its only reader.
        return questId;
    }
}
