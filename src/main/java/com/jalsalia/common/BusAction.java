/*
 * String tags that tell picture actions for posting and editing moments apart.
 */
package com.jalsalia.common;

public class BusAction {
    //发表朋友圈的tag
    public static final String PIC_TAG = "pic_tag";
    public static final String  PIC_TAG_ADD = "add_pic";//添加朋友圈图片
    //修改朋友圈的tag
    public static final String  PIC_TAG_CIRCLE = "circle";
}
