/*
 * Mutable holder for one payment order: order number, price, subject, body and notify URL. Each
 * field has a plain getter and setter with no checks, so the strings stay null and price stays 0.0
 * until they are set. Because price is a double, amounts such as 0.1 are stored only
 * approximately.
 */
package com.velvalin.paylibrary;

/**
 * <p>
 * 支付订单实体类，包含订单必要信息
 * <p>
 *
 */
public class OrderInfo {

    /**
     * 订单号
     */
    private String orderNo;

    /**
     * 价格
     */
    private double price;

    /**
     * 主题
     */
    private String subject;

    /**
     * 内容
     */
    private String body;

    /**
     * 支付回调地址
     */
    private String notifyUrl;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
