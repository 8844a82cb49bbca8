/*
 * Holds a money amount as text and a bitmap; both fields have setters but no getters.
 */
package com.bratetor.yuanxin.bean;

import android.graphics.Bitmap;

public class CZBean {
    /**
     * 金额
     */
    private String money;
    private Bitmap bm;

    public void setMoney(String money) {
        this.money = money;
    }

    public void setBm(Bitmap bm) {
        this.bm = bm;
    }
}
