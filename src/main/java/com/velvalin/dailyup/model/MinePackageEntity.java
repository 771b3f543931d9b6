/*
 * Holds one purchased package order as a mutable bean: an attached product entity plus order ids,
 * amounts, discounts, status codes, source and payment codes, times and a description. Every
 * member is a plain getter or setter, so each field holds whatever was last set, and no amount is
 * computed or checked against another. The accessors keep the snake_case field names, for example
 * getPay_amount.
 */
package com.velvalin.dailyup.model;

public class MinePackageEntity {
	
	/**
	 * Stores a reference to a separate entity; the getter returns the same object that was set, so
	 * changes made through it show here too.
	 */
	private ProductInfoEntity productInfoEntity;//商品信息
	

	/**
	 * id and code are strings, while coupon_id, discount_policy_id and snapshot_id are ints that
	 * read 0 when never set. An id of 0 therefore looks the same as an unset id here.
	 */
	private String id;
	private String code;
	private String trade_no;
	private int pay_quantity;
	/**
	 * Amounts are ints, and nothing here relates pay_amount to order_amount or to the off amounts.
	 * A caller that needs a total must compute it from the fields it reads.
	 */
	private int pay_amount;
	private int order_amount;
	private int coupon_id;
	private int order_off_amount;
	private int discount_policy_id;
	private int discount_off_amount;
	private int goods_total_amount;
	private int goods_off_amount;
	/**
	 * Status, source and payment fields are bare int codes with no constants or checks in this
	 * class, so any value is accepted.
	 */
	private int status;
	private int source_system;
	private int source_plateform;
	private int pay_type;
	private int trade_type;
	private String create_time;
	private String pay_time;
	private String end_time;
	/**
	 * end_time and end_time_str are stored separately; setting one leaves the other unchanged, so
	 * both must be set if both are read.
	 */
	private String end_time_str;
	private int snapshot_id;
	private int source_discount;
	/**
	 * Kept as one string; this class does not split or parse it.
	 */
	private String orderdet_list;
	private String type;
	private String description;
	
	public ProductInfoEntity getProductInfoEntity() {
		return productInfoEntity;
	}
	public void setProductInfoEntity(ProductInfoEntity productInfoEntity) {
		this.productInfoEntity = productInfoEntity;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
	public int getPay_quantity() {
		return pay_quantity;
	}
	public void setPay_quantity(int pay_quantity) {
		this.pay_quantity = pay_quantity;
	}
	public int getPay_amount() {
		return pay_amount;
	}
	public void setPay_amount(int pay_amount) {
		this.pay_amount = pay_amount;
	}
	public int getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(int order_amount) {
		this.order_amount = order_amount;
	}
	public int getCoupon_id() {
		return coupon_id;
	}
	public void setCoupon_id(int coupon_id) {
		this.coupon_id = coupon_id;
	}
	public int getOrder_off_amount() {
		return order_off_amount;
	}
	public void setOrder_off_amount(int order_off_amount) {
		this.order_off_amount = order_off_amount;
	}
	public int getDiscount_policy_id() {
		return discount_policy_id;
	}
	public void setDiscount_policy_id(int discount_policy_id) {
		this.discount_policy_id = discount_policy_id;
	}
	public int getDiscount_off_amount() {
		return discount_off_amount;
	}
	public void setDiscount_off_amount(int discount_off_amount) {
		this.discount_off_amount = discount_off_amount;
	}
	public int getGoods_total_amount() {
		return goods_total_amount;
	}
	public void setGoods_total_amount(int goods_total_amount) {
		this.goods_total_amount = goods_total_amount;
	}
	public int getGoods_off_amount() {
		return goods_off_amount;
	}
	public void setGoods_off_amount(int goods_off_amount) {
		this.goods_off_amount = goods_off_amount;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getSource_system() {
		return source_system;
	}
	public void setSource_system(int source_system) {
		this.source_system = source_system;
	}
	public int getSource_plateform() {
		return source_plateform;
	}
	public void setSource_plateform(int source_plateform) {
		this.source_plateform = source_plateform;
	}
	public int getPay_type() {
		return pay_type;
	}
	public void setPay_type(int pay_type) {
		this.pay_type = pay_type;
	}
	public int getTrade_type() {
		return trade_type;
	}
	public void setTrade_type(int trade_type) {
		this.trade_type = trade_type;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getPay_time() {
		return pay_time;
	}
	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getEnd_time_str() {
		return end_time_str;
	}
	public void setEnd_time_str(String end_time_str) {
		this.end_time_str = end_time_str;
	}
	public int getSnapshot_id() {
		return snapshot_id;
	}
	public void setSnapshot_id(int snapshot_id) {
		this.snapshot_id = snapshot_id;
	}
	public int getSource_discount() {
		return source_discount;
	}
	public void setSource_discount(int source_discount) {
		this.source_discount = source_discount;
	}
	public String getOrderdet_list() {
		return orderdet_list;
	}
	public void setOrderdet_list(String orderdet_list) {
		this.orderdet_list = orderdet_list;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
