/*
 * Opens the receive screen from the main screen and decodes the QR image it draws, checking that
 * it holds the user's receive code from the stub server. NATIVE graphics mode provides real bitmap
 * pixels, which the QR reader needs to find the code. ScanPayTest reuses the entry helper to find
 * a main-screen entry by its title.
 */
package com.jalsalia.app.money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalsalia.app.MainActivity;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;
import com.jalsalia.app.mine.ReceivablesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stub.server.AppServer;

/** The main screen's receive entry shows the user's receive code from the server as a QR image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivablesTest {

    @Test
    public void showsTheReceiveCodeAsQr() throws Exception {
        AppServer.User user = AppServer.start().addUser("1001", "token-1001", "小明");
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The entry is polled for until present rather than expected right after setup.
        TestApp.waitUntil(() -> entry(main, "收款") != null);
        entry(main, "收款").performClick();
        Intent receive = shadowOf(main).getNextStartedActivity();
        assertEquals(ReceivablesActivity.class.getName(), receive.getComponent().getClassName());
        // The user's nick travels as an extra to the receive screen, whose tip line must name it.
        assertEquals("小明", receive.getStringExtra("userNick"));

        ReceivablesActivity activity = Robolectric.buildActivity(ReceivablesActivity.class, receive).setup().get();
        ImageView qr = (ImageView) activity.findViewById(R.id.iv_receivables);
        // The QR image is awaited because it appears only after setup returns.
        TestApp.waitUntil(() -> qr.getDrawable() != null);
        assertEquals("i想你扫一扫,向小明付款", ((TextView) activity.findViewById(R.id.tv_tip_name)).getText().toString());
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // Pixels are copied row by row with the bitmap's width as stride, giving the packed ARGB
        // array that RGBLuminanceSource reads.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it.
        // decode throws when no code is found, which fails the test.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals(user.receiveCode, new QRCodeReader().decode(image).getText());
    }

    /** The main screen's entry with this title, or null. */
    static View entry(MainActivity main, String title) {
        // Each child of main_entries is cast to TextView, so each entry must be one, and the first
        // child whose text matches is returned.
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.main_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (title.equals(((TextView) entries.getChildAt(i)).getText().toString())) {
                return entries.getChildAt(i);
            }
        }
        return null;
    }
}
