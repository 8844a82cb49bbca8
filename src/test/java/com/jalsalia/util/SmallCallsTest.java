/*
 * Robolectric tests of four small helpers: PreferenceUtils reading and writing per named
 * preference file, NickCompator2's ordering of group members by first letter, the user-id to
 * chat-id mapping, and the list layout manager factory.
 */
package com.jalsalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.jalsalia.adapter.NickCompator2;
import com.jalsalia.bean.GroupMLBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmallCallsTest {

    @Test
    public void preferencesRoundTripRemoveAndClear() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceUtils.write(context, "f", "count", 3);
        PreferenceUtils.write(context, "f", "on", true);
        PreferenceUtils.write(context, "f", "name", "ann");
        assertEquals(3, PreferenceUtils.readInt(context, "f", "count"));
        assertTrue(PreferenceUtils.readBoolean(context, "f", "on"));
        assertEquals("ann", PreferenceUtils.readString(context, "f", "name"));
        // The file "other" holds no name, so this read falls back to the default it is given.
        assertEquals("ann", PreferenceUtils.readString(context, "other", "name", "ann"));

        PreferenceUtils.remove(context, "f", "name");
        // With no default given, a removed string reads as null.
        assertNull(PreferenceUtils.readString(context, "f", "name"));
        // The default 9 is ignored because count still exists.
        assertEquals(3, PreferenceUtils.readInt(context, "f", "count", 9));

        // clear empties the whole "f" file, so count falls back to 9 and the boolean to false.
        PreferenceUtils.clear(context, "f");
        assertEquals(9, PreferenceUtils.readInt(context, "f", "count", 9));
        assertFalse(PreferenceUtils.readBoolean(context, "f", "on"));
    }

    @Test
    public void membersSortByFirstLetterWithHashLast() {
        List<GroupMLBean.DataBean> members = new ArrayList<>();
        // Two "#" entries are mixed in with letters. After sorting, the letters come first in
        // order and both "#" come last, so #,C,A,#,B gives ABC##.
        for (String letter : new String[]{"#", "C", "A", "#", "B"}) {
            members.add(new Gson().fromJson("{\"firstLetter\":\"" + letter + "\"}", GroupMLBean.DataBean.class));
        }
        Collections.sort(members, new NickCompator2());
        StringBuilder order = new StringBuilder();
        for (GroupMLBean.DataBean member : members) {
            order.append(member.getFirstLetter());
        }
        assertEquals("ABC##", order.toString());
    }

    @Test
    public void chatIdAndVerticalListManager() {
        // The chat id is "ixn" followed by the user id, so "42" gives "ixn42".
        assertEquals("ixn42", HuanXinHelper.getHuanXinidbyUseid("42"));
        LinearLayoutManager manager = (LinearLayoutManager) LayouManagerHelper.createLinearManager(RuntimeEnvironment.getApplication());
        assertEquals(LinearLayoutManager.VERTICAL, manager.getOrientation());
    }
}
