/*
 * Holds one tag placed on an image: two float coordinates and a URL string, each read and written
 * through plain getters and setters.
 */
package com.jalsalia.ui.ImageLabel;

/*
图片wark实体类
 */
public class TagEntity {
    private float TagX;//代表图片图片实际长度的百分比
    private float TagY;
    private String Tagurl;

    public float getTagX() {
        return TagX;
    }

    public void setTagX(float tagX) {
        TagX = tagX;
    }

    public float getTagY() {
        return TagY;
    }

    public void setTagY(float tagY) {
        TagY = tagY;
    }

    public String getTagurl() {
        return Tagurl;
    }

    public void setTagurl(String tagurl) {
        Tagurl = tagurl;
    }
}
