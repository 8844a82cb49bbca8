/*
 * One order, with its display fields kept as strings, price and time included. Its numeric state
 * uses the three codes named by the constants.
 */
package com.jalsalia.bean;

/** One of the user's orders: a hotel room, a flight, a train ticket or another booking. */
public class OrderBean {

    /** state: 0 unpaid, 1 paid, 2 cancelled */
    public static final int STATE_UNPAID = 0;
    public static final int STATE_PAID = 1;
    public static final int STATE_CANCELLED = 2;

    private String orderId;
    private String title;
    private String detail;
    private String time;
    private String price;
    private String phone;
    private int state;

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public String getTime() {
        return time;
    }

    public String getPrice() {
        return price;
    }

    public String getPhone() {
        return phone;
    }

    public int getState() {
        return state;
    }

    /**
     * The only setter, so state is the one field that can change after the object is built, and
     * getStateName follows it at once.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Maps state to its label. Any value other than 0 or 1, including 2 and unknown codes, reads
     * as cancelled.
     */
    public String getStateName() {
        switch (state) {
            case STATE_UNPAID:
                return "待付款";
            case STATE_PAID:
                return "已付款";
            default:
                return "已取消";
        }
    }
}
