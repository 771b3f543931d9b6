/*
 * Holds one order record for an order list: order-level values such as code, amount, payment type,
 * times, status and goods totals, plus a nested MyOrderListInfo that carries the product side of
 * the order, with teacher, video, paper and package fields side by side. Values are only stored
 * and returned by plain getters and setters, with no checks, conversions or defaults beyond Java's
 * own. Until set, int fields read 0 and String and object fields read null. The two toString
 * methods chain: the outer one appends product_info last, which prints either the inner object's
 * own toString or the word null.
 */
package com.velvalin.dailyup.model;

import java.io.Serializable;

public class MyOrderListEntity implements Serializable {
    /**
     * Amounts, counts and times are kept as text exactly as set, so any arithmetic or date
     * handling has to parse them at the call site; pay_type, status and trade_type are plain ints
     * with no named constants in this class.
     */
    private String code;
    /**
     * Kept as a String, unlike the double order_amount in OrderRechargeEntity, so moving a value
     * between the two order types needs a conversion.
     */
    private String order_amount;
    private int pay_type;
    private String create_time;
    private String end_time;
    private String pay_time;
    /**
     * An int with no range check; an unset status reads 0, which cannot be told apart from a
     * status explicitly set to 0.
     */
    private int status;
    private String type;
    /**
     * Null until setProduct_info is called; getProduct_info returns the same reference it was
     * given, so changes made through the returned object show up in this entity.
     */
    private MyOrderListInfo product_info;
    private int trade_type;

    /**
     * goods_total_amount and goods_count are Strings here, while OrderRechargeEntity holds the
     * same names as ints.
     */
    private String goods_total_amount;
    private String goods_count;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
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

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MyOrderListInfo getProduct_info() {
        return product_info;
    }

    public void setProduct_info(MyOrderListInfo product_info) {
        this.product_info = product_info;
    }

    public int getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(int trade_type) {
        this.trade_type = trade_type;
    }

    public String getGoods_total_amount() {
        return goods_total_amount;
    }

    public void setGoods_total_amount(String goods_total_amount) {
        this.goods_total_amount = goods_total_amount;
    }

    public String getGoods_count() {
        return goods_count;
    }

    public void setGoods_count(String goods_count) {
        this.goods_count = goods_count;
    }

    /**
     * Non-static inner class, so creating one in Java code needs an enclosing MyOrderListEntity
     * (outer.new MyOrderListInfo()), and each instance keeps a hidden reference to that outer
     * object. It groups teacher, video, paper and package fields in one flat shape; nothing here
     * ties an order to one group, so the fields of the other groups simply stay at null or 0.
     */
    public class MyOrderListInfo{
        private int teacher_id;
        private String teacher_pic;
        private String teacher_name;
        private String teacher_type;
        private String teacher_edu;
        private String teacher_subject;
        private String teacher_school_name;
        private String video_pic;
        private String paper_subject;
        private String paper_year;
        /**
         * question_no, video_id, package_id and teacher_id are ints that read 0 when unset, so a
         * caller cannot distinguish "not present" from an id of 0.
         */
        private int question_no;

        private int video_id;
        private String video_name;
        private String paper_title;
        private int package_id;
        private String package_pic;
        private String package_subject;
        private String package_name;
        /**
         * The fields are spelled pakage_desc and pakage_edu, while their accessors are named
         * getPackage_desc, setPackage_desc, getPackage_edu and setPackage_edu; code that reads
         * fields by reflection sees the pakage_ names, and code that uses the bean accessors sees
         * the package_ ones.
         */
        private String pakage_desc;
        private int pakage_edu;

        /**
         * Reads pakage_desc; see the note on the field for the differing spellings.
         */
        public String getPackage_desc() {
            return pakage_desc;
        }

        public void setPackage_desc(String pakage_desc) {
            this.pakage_desc = pakage_desc;
        }

        public int getPackage_edu() {
            return pakage_edu;
        }

        public void setPackage_edu(int pakage_edu) {
            this.pakage_edu = pakage_edu;
        }

        public int getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(int teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_pic() {
            return teacher_pic;
        }

        public void setTeacher_pic(String teacher_pic) {
            this.teacher_pic = teacher_pic;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_type() {
            return teacher_type;
        }

        public void setTeacher_type(String teacher_type) {
            this.teacher_type = teacher_type;
        }

        public String getTeacher_edu() {
            return teacher_edu;
        }

        public void setTeacher_edu(String teacher_edu) {
            this.teacher_edu = teacher_edu;
        }

        public String getTeacher_subject() {
            return teacher_subject;
        }

        public void setTeacher_subject(String teacher_subject) {
            this.teacher_subject = teacher_subject;
        }

        public String getTeacher_school_name() {
            return teacher_school_name;
        }

        public void setTeacher_school_name(String teacher_school_name) {
            this.teacher_school_name = teacher_school_name;
        }

        public String getVideo_pic() {
            return video_pic;
        }

        public void setVideo_pic(String video_pic) {
            this.video_pic = video_pic;
        }

        public String getPaper_subject() {
            return paper_subject;
        }

        public void setPaper_subject(String paper_subject) {
            this.paper_subject = paper_subject;
        }

        public String getPaper_year() {
            return paper_year;
        }

        public void setPaper_year(String paper_year) {
            this.paper_year = paper_year;
        }

        public int getQuestion_no() {
            return question_no;
        }

        public void setQuestion_no(int question_no) {
            this.question_no = question_no;
        }

        public int getVideo_id() {
            return video_id;
        }

        public void setVideo_id(int video_id) {
            this.video_id = video_id;
        }

        public String getPaper_title() {
            return paper_title;
        }

        public void setPaper_title(String paper_title) {
            this.paper_title = paper_title;
        }

        public int getPackage_id() {
            return package_id;
        }

        public void setPackage_id(int package_id) {
            this.package_id = package_id;
        }

        public String getPackage_pic() {
            return package_pic;
        }

        public void setPackage_pic(String package_pic) {
            this.package_pic = package_pic;
        }

        public String getPackage_subject() {
            return package_subject;
        }

        public void setPackage_subject(String package_subject) {
            this.package_subject = package_subject;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        /**
         * Lists every field, including pakage_desc and pakage_edu under their field spellings;
         * String values are wrapped in single quotes, so a null String prints as 'null'.
         */
        @Override
        public String toString() {
            return "MyOrderListInfo{" +
                    "teacher_id=" + teacher_id +
                    ", teacher_pic='" + teacher_pic + '\'' +
                    ", teacher_name='" + teacher_name + '\'' +
                    ", teacher_type='" + teacher_type + '\'' +
                    ", teacher_edu='" + teacher_edu + '\'' +
                    ", teacher_subject='" + teacher_subject + '\'' +
                    ", teacher_school_name='" + teacher_school_name + '\'' +
                    ", video_pic='" + video_pic + '\'' +
                    ", paper_subject='" + paper_subject + '\'' +
                    ", paper_year='" + paper_year + '\'' +
                    ", question_no=" + question_no +
                    ", video_id=" + video_id +
                    ", video_name='" + video_name + '\'' +
                    ", paper_title='" + paper_title + '\'' +
                    ", package_id=" + package_id +
                    ", package_pic='" + package_pic + '\'' +
                    ", package_subject='" + package_subject + '\'' +
                    ", package_name='" + package_name + '\'' +
                    ", pakage_desc='" + pakage_desc + '\'' +
                    ", pakage_edu=" + pakage_edu +
                    '}';
        }
    }

    /**
     * Places product_info last and goes through MyOrderListInfo.toString, so one call prints the
     * whole order including its product block; a null product_info prints as product_info=null.
     */
    @Override
    public String toString() {
        return "MyOrderListEntity{" +
                "code='" + code + '\'' +
                ", order_amount='" + order_amount + '\'' +
                ", pay_type=" + pay_type +
                ", create_time='" + create_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", status=" + status +
                ", type='" + type + '\'' +
                ", trade_type=" + trade_type +
                ", goods_total_amount='" + goods_total_amount + '\'' +
                ", goods_count='" + goods_count + '\'' +
                ", product_info=" + product_info +
                '}';
    }
}
