/*
 * Plain holder for a priced record: ids, an int Account_Price beside a double Real_Price, buy,
 * status and origin type codes, an Ad_code string and a flower count. Getters and setters read and
 * write fields directly with no checks.
 */
package com.velvalin.dailyup.model;

public class CoinEntity {
    private int mid;
    private int Account_Price;
    /**
     * A double, so it can hold fractions but carries binary rounding, unlike the whole-number
     * Account_Price.
     */
    private double Real_Price;
    private int buy_type;
    private int status;
    private String Ad_code;
    private int Ad_id;
    private int origin_type;
    
    /**
     * The only field with an explicit initializer; 0 is also the int default, so the value is the
     * same either way.
     */
    private int flower_num = 0;
    
    public int getAccount_Price() {
        return Account_Price;
    }
    
    public void setAccount_Price(int account_Price) {
        // No this. is needed because the parameter account_Price differs in case from the field
        // Account_Price.
        Account_Price = account_Price;
    }
    
    public String getAd_code() {
        return Ad_code;
    }
    
    public void setAd_code(String ad_code) {
        Ad_code = ad_code;
    }
    
    public int getAd_id() {
        return Ad_id;
    }
    
    public void setAd_id(int ad_id) {
        Ad_id = ad_id;
    }
    
    public int getBuy_type() {
        return buy_type;
    }
    
    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }
    
    public int getFlower_num() {
        return flower_num;
    }
    
    public void setFlower_num(int flower_num) {
        this.flower_num = flower_num;
    }
    
    public int getMid() {
        return mid;
    }
    
    public void setMid(int mid) {
        this.mid = mid;
    }
    
    public double getReal_Price() {
        return Real_Price;
    }
    
    public void setReal_Price(double real_Price) {
        Real_Price = real_Price;
    }
    
    public int getStatus() {
        return status;
    }
    
    public void setStatus(int status) {
        this.status = status;
    }
    
    public int getOrigin_type() {
        return origin_type;
    }
    
    public void setOrigin_type(int origin_type) {
        this.origin_type = origin_type;
    }
    
}
