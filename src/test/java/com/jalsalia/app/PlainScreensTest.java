/*
 * Opens four launcher entries by title through TestApp.openEntry and checks that each screen's top
 * bar shows that same title.
 */
package com.jalsalia.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalsalia.ui.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlainScreensTest {

    @Test
    public void eachOpensWithItsLayout() throws Exception {
        for (String title : new String[]{"投诉", "添加好友", "付款", "二维码付款"}) {
            Activity activity = TestApp.openEntry(title);
            ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            // The top bar is expected as the first child of the layout root, and its own first
            // child as the title view.
            TopBar topBar = (TopBar) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
            assertEquals(title, ((TextView) topBar.getChildAt(0)).getText().toString());
        }
    }
}
