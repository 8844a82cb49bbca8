/*
 * Orders group members by first letter, with every "#" entry placed after all others.
 */
package com.jalsalia.adapter;

import com.jalsalia.bean.GroupMLBean;

import java.util.Comparator;

public class NickCompator2 implements Comparator<GroupMLBean.DataBean> {

    @Override
    public int compare(GroupMLBean.DataBean o1, GroupMLBean.DataBean o2) {
        String l1 = o1.getFirstLetter();
        String r1 = o2.getFirstLetter();
        String jin = "#";
        // Two "#" entries are equal, and a "#" on one side puts that entry last; otherwise plain
        // String order applies, so "B" against "A" gives a positive value and A sorts first.
        if (jin.equals(l1)) {

            if (jin.equals(r1)) {

                return 0;// 当都是#号是 相等
            } else {// r!="#"
                return 1;
            }
        } else { // l!="#

            if (jin.equals(r1)) {

                return -1;
            } else {// r!="#" 返回默认比较值
                return o1.getFirstLetter().compareTo(o2.getFirstLetter());
            }

        }
    }

    @Override
    public Comparator<GroupMLBean.DataBean> reversed() {
        return null;
    }

    @Override
    public Comparator<GroupMLBean.DataBean> thenComparing(Comparator<? super GroupMLBean.DataBean> other) {
        return null;
    }
}
