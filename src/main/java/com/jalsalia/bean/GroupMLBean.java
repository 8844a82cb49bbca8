/*
 * Holds only the nested DataBean, whose single field firstLetter Gson fills.
 */
package com.jalsalia.bean;

public class GroupMLBean {

    public static class DataBean {
        private String firstLetter;

        public String getFirstLetter() {
            return firstLetter;
        }
    }
}
