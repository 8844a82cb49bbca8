/*
 * Checks that a FingerDialog built on a running MainActivity, given text and shown, is the dialog
 * Robolectric recorded last and displays that text in its tv_finger view.
 */
package com.jalsalia.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalsalia.app.MainActivity;
import com.jalsalia.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FingerDialogTest {

    @Test
    public void showsTheGivenText() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        FingerDialog dialog = new FingerDialog(activity);
        dialog.setText("请验证指纹");
        dialog.show();
        // getLatestDialog proves that show really displayed this dialog, rather than only building
        // it.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        TextView text = dialog.findViewById(R.id.tv_finger);
        assertEquals("请验证指纹", text.getText().toString());
        assertTrue(text.isShown());
    }
}
