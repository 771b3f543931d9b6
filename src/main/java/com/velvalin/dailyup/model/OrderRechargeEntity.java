/*
 * Holds one order record together with a nested ProductInfo describing the purchased product: its
 * subject, its source, package statistics and teacher. Data moves in and out only through plain
 * setters and getters; nothing is computed, checked or converted, so numbers read 0 and objects
 * read null until set. The product object lives in the field orderInfo but is reached through
 * getProductInfo and setProductInfo, and it is separate from the String field order_info. toString
 * on the order prints the product last, through ProductInfo.toString.
 */
package com.velvalin.dailyup.model;

public class OrderRechargeEntity {
    /**
     * The only link to the nested product, stored as orderInfo but exposed as getProductInfo and
     * setProductInfo; the getter returns the same instance, so edits made through it change this
     * order.
     */
    private ProductInfo orderInfo;
    /**
     * Held as a double, unlike the String order_amount in MyOrderListEntity, so the two order
     * types need a conversion before their amounts can be compared.
     */
    private double order_amount;
    private int status;
    private String code;
    private String create_time;
    private String end_time;
    private int pay_type;
    /**
     * goods_total_amount and goods_count are ints here but Strings in MyOrderListEntity.
     */
    private int goods_total_amount;
    /**
     * A plain String that is independent of the orderInfo object; setting one leaves the other
     * unchanged.
     */
    private String order_info;
    private String pay_time;
    private int trade_type;
    private String type;
    private int goods_count;

    //产品信息
    public class ProductInfo {
        /**
         * ProductInfo is a non-static inner class, so code that creates one needs an enclosing
         * OrderRechargeEntity (outer.new ProductInfo()), and each instance keeps a hidden
         * reference to it.
         */
        private String product_pic;
        private int refer_id;
        private int product_id;
        /**
         * A double like order_amount; nothing here checks that it matches the order's amount.
         */
        private double product_price;
        private String product_name;
        private String product_description;
        private String type;
        /**
         * product_subject_id, product_subject and product_subject_name are three independent
         * values; setting one does not fill in or check the others. The same holds for
         * product_source and product_source_name.
         */
        private int product_subject_id;
        private String product_subject;
        private int product_source;
        private String product_subject_name;

        /**
         * package_play_count and package_video_Num are ints that read 0 when unset, so an unset
         * count cannot be told apart from a real zero.
         */
        private int package_play_count;
        private String package_recommand_reason;
        private int package_video_Num;
        private String teacher_name;
        private String product_source_name;
        /**
         * teacher_id and teacher_type are plain ints with no check against any teacher record.
         */
        private int teacher_id;
        private int teacher_type;

        public int getProduct_source() {
            return product_source;
        }

        public void setProduct_source(int product_source) {
            this.product_source = product_source;
        }

        public int getPackage_play_count() {
            return package_play_count;
        }

        public void setPackage_play_count(int package_play_count) {
            this.package_play_count = package_play_count;
        }

        public String getPackage_recommand_reason() {
            return package_recommand_reason;
        }

        public void setPackage_recommand_reason(String package_recommand_reason) {
            this.package_recommand_reason = package_recommand_reason;
        }

        public int getPackage_video_Num() {
            return package_video_Num;
        }

        public void setPackage_video_Num(int package_video_Num) {
            this.package_video_Num = package_video_Num;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getProduct_source_name() {
            return product_source_name;
        }

        public void setProduct_source_name(String product_source_name) {
            this.product_source_name = product_source_name;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public int getTeacher_type() {
            return teacher_type;
        }

        public void setTeacher_type(int teacher_type) {
            this.teacher_type = teacher_type;
        }

        public String getProduct_subject_name() {
            return product_subject_name;
        }

        public void setProduct_subject_name(String product_subject_name) {
            this.product_subject_name = product_subject_name;
        }

        public String getProduct_pic() {
            return product_pic;
        }

        public void setProduct_pic(String product_pic) {
            this.product_pic = product_pic;
        }

        public int getRefer_id() {
            return refer_id;
        }

        public void setRefer_id(int refer_id) {
            this.refer_id = refer_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public double getProduct_price() {
            return product_price;
        }

        public void setProduct_price(double product_price) {
            this.product_price = product_price;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }

        public String getProduct_description() {
            return product_description;
        }

        public void setProduct_description(String product_description) {
            this.product_description = product_description;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getProduct_subject_id() {
            return product_subject_id;
        }

        public void setProduct_subject_id(int product_subject_id) {
            this.product_subject_id = product_subject_id;
        }

        public String getProduct_subject() {
            return product_subject;
        }

        public void setProduct_subject(String product_subject) {
            this.product_subject = product_subject;
        }

        /**
         * Prints product_subject_name first, ahead of declaration order, then the remaining
         * fields; Strings are quoted, so nulls show as 'null'.
         */
        @Override
        public String toString() {
            return "ProductInfo{" +
                    "product_subject_name='" + product_subject_name + '\'' +
                    ", product_pic='" + product_pic + '\'' +
                    ", refer_id=" + refer_id +
                    ", product_id=" + product_id +
                    ", product_price=" + product_price +
                    ", product_name='" + product_name + '\'' +
                    ", product_description='" + product_description + '\'' +
                    ", type='" + type + '\'' +
                    ", product_subject_id=" + product_subject_id +
                    ", product_subject='" + product_subject + '\'' +
                    ", product_source=" + product_source +
                    ", package_play_count=" + package_play_count +
                    ", package_recommand_reason='" + package_recommand_reason + '\'' +
                    ", package_video_Num=" + package_video_Num +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", product_source_name='" + product_source_name + '\'' +
                    ", teacher_id=" + teacher_id +
                    ", teacher_type=" + teacher_type +
                    '}';
        }
    }

    public ProductInfo getProductInfo() {
        return orderInfo;
    }

    public void setProductInfo(ProductInfo orderInfo) {
        this.orderInfo = orderInfo;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(double order_amount) {
        this.order_amount = order_amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getGoods_total_amount() {
        return goods_total_amount;
    }

    public void setGoods_total_amount(int goods_total_amount) {
        this.goods_total_amount = goods_total_amount;
    }

    public String getOrder_info() {
        return order_info;
    }

    public void setOrder_info(String order_info) {
        this.order_info = order_info;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(int goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * Prints the product last under the fixed label orderInfo.toString, followed by either the
     * ProductInfo text or null; renaming the field does not change this label.
     */
    @Override
    public String toString() {
        return "OrderRechargeEntity{" +
                "order_amount=" + order_amount +
                ", status=" + status +
                ", code='" + code + '\'' +
                ", create_time='" + create_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", pay_type=" + pay_type +
                ", goods_total_amount=" + goods_total_amount +
                ", order_info='" + order_info + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", trade_type=" + trade_type +
                ", type='" + type + '\'' +
                ", goods_count=" + goods_count +
                ", orderInfo.toString=" + orderInfo +
                '}';
    }
}
