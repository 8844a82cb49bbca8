/*
 * Drives the wallet's identity screen under Robolectric against a stub app server. setUp registers
 * and signs in a user who has one bound card; openIdentity waits for the wallet's identity row and
 * subtitle and then taps into the identity fragment; choose taps a picture slot and a popup choice
 * and returns the launch the host recorded. One test takes the back photo by camera across a
 * save-and-restore of the activity, picks the front one from the album, submits, and checks both
 * the server account and the wallet row. Another seeds a verified account and reads the shown name
 * and ID. The last feeds an album result whose content query has no rows and expects an error tip.
 */
package com.easemob.redpacketui.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.jalsalia.app.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Collections;

import stub.server.AppServer;
import stub.server.WalletRoutes;

/** Identity: the front and back photos from the camera and the album go for review; a verified user sees the name and ID. */
@RunWith(RobolectricTestRunner.class)
public class IdVerifyFragmentTest {

    /**
     * Each test starts its own stub server; the user, account and card below are all registered on
     * it.
     */
    private AppServer server;
    private AppServer.User user;
    private WalletRoutes.Wallet account;
    /**
     * The activity under test; the camera test replaces it with a restored instance, so helpers
     * always read this field rather than a saved reference.
     */
    private FragmentActivity wallet;

    @Before
    public void setUp() throws Exception {
        server = AppServer.start();
        user = server.addUser("u1", "t1", "Ann");
        // Sign-in happens before any activity is built, so the wallet loads this user's account.
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
        account = server.wallet.of(user);
        account.cards.add(new WalletRoutes.Card("6222020200112233445", "13800001234"));
    }

    /** Opens the wallet from the launcher and, once its balance is in, its identity row. */
    private void openIdentity() throws Exception {
        openIdentity(TestApp.openEntry("红包零钱"));
    }

    private void openIdentity(FragmentActivity opened) {
        wallet = opened;
        // Both views must be shown before the tap; waiting for the row alone could tap before the
        // subtitle has been filled.
        TestApp.waitUntil(() -> wallet.findViewById(R.id.layout_verify_identity).isShown()
                && wallet.findViewById(R.id.subtitle).isShown());
        tap(R.id.layout_verify_identity);
        // Flushes the fragment transaction the tap queued, so the identity fragment's views exist
        // when the caller looks them up.
        wallet.getSupportFragmentManager().executePendingTransactions();
    }

    private void tap(int id) {
        // Every tap moves the shadow clock one second ahead first, so two taps in a row never
        // happen at the same uptime.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        wallet.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) wallet.findViewById(id)).getText().toString();
    }

    /** Taps a picture slot and then the popup's choice, as a user would; returns what the host was asked. */
    private ShadowActivity.IntentForResult choose(int slot, int choice) {
        tap(slot);
        // Robolectric records the most recent popup on the application's shadow; asserting it is
        // showing makes a missing popup fail here rather than on the lookup below.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(choice).performClick();
        // This removes the recorded launch from the shadow's queue, so each call to choose returns
        // the launch its own choice caused.
        return shadowOf(wallet).getNextStartedActivityForResult();
    }

    private static void writePicture(OutputStream out) throws Exception {
        // A 40 by 30 bitmap written as PNG; the quality argument is ignored for PNG. The stream is
        // closed here, so callers pass a fresh stream.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void thePhotosFromCameraAndAlbumGoForReviewAndTheWalletSaysSo() throws Exception {
        // Both permissions are granted up front so that no permission request interrupts the
        // camera or album launch.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent entry = TestApp.entryIntent("红包零钱");
        // Built with a controller instead of TestApp.openEntry so the test can drive the lifecycle
        // itself.
        ActivityController<RPChangeActivity> first = Robolectric.buildActivity(RPChangeActivity.class, entry).setup();
        openIdentity(first.get());
        assertFalse(wallet.findViewById(R.id.btn_submit_review).isEnabled());

        ShadowActivity.IntentForResult camera = choose(R.id.iv_vi_behind_picture, R.id.tv_choose_camera);
        // "output" is the key of MediaStore.EXTRA_OUTPUT, the Uri the camera is told to write to.
        Uri output = camera.intent.getParcelableExtra("output");
        assertEquals("com.easemob.redpacketui.fileProvider", output.getAuthority());
        // the file behind the provider's path (xml/file_paths: rp_images in the app's external files)
        writePicture(new FileOutputStream(new File(wallet.getExternalFilesDir(null), output.getPath())));
        // the system ends the app while the camera is in front, then brings the wallet back
        Bundle saved = new Bundle();
        // The state saved here is what the new instance on the next line restores; without it, the
        // restored fragment would have nothing to locate the camera file by.
        first.pause().stop().saveInstanceState(saved).destroy();
        wallet = Robolectric.buildActivity(RPChangeActivity.class, entry).setup(saved).get();
        // The result comes with no data intent, as a camera that wrote to EXTRA_OUTPUT returns it,
        // so the restored screen must find the photo from its saved state alone.
        shadowOf(wallet).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
        assertNotNull(((ImageView) wallet.findViewById(R.id.iv_vi_behind_picture)).getDrawable());
        assertNull(((ImageView) wallet.findViewById(R.id.iv_vi_front_picture)).getDrawable());
        Button submit = (Button) wallet.findViewById(R.id.btn_submit_review);
        // With only the back slot filled, submit stays disabled.
        assertFalse(submit.isEnabled());

        Intent album = choose(R.id.iv_vi_front_picture, R.id.tv_choose_album).intent;
        File picked = new File(wallet.getCacheDir(), "picked.png");
        writePicture(new FileOutputStream(picked));
        // receiveResult matches the album intent to the request code it was started with, then
        // delivers the picked file's Uri.
        shadowOf(wallet).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Both slots now hold a picture, which is what enables submit.
        assertTrue(submit.isEnabled());

        tap(R.id.btn_submit_review);
        // The server account's certification field reaches 3 once the submission lands; the two
        // stored photos are one per slot.
        TestApp.waitUntil(() -> account.certification == 3);
        assertEquals(2, account.photos.size());
        TestApp.waitUntil(() -> text(R.id.btn_submit_review).equals(wallet.getString(R.string.msg_review_going)));
        // The balance is changed on the server after submitting, so ￥7.00 appearing later proves
        // the wallet reloaded its data on return.
        user.change = 7;
        wallet.onBackPressed();
        // Checked straight after back and again after the reload, so the reloaded data must not
        // overwrite the identity row's text.
        assertEquals(wallet.getString(R.string.verify_going), text(R.id.tv_verify_identity));
        TestApp.waitUntil(() -> text(R.id.tv_change_balance).equals("￥7.00"));
        assertEquals(wallet.getString(R.string.verify_going), text(R.id.tv_verify_identity));
    }

    @Test
    public void aVerifiedUserSeesTheNameAndId() throws Exception {
        // The account is made verified before the wallet opens, so the identity fragment shows the
        // verified layout from the start.
        account.certification = 1;
        account.realName = "安娜";
        account.idCard = "110101199003071234";
        openIdentity();
        assertEquals(View.GONE, wallet.findViewById(R.id.layout_no_verify).getVisibility());
        // The ID arrives from the server after the fragment opens, so its text is awaited before
        // it is compared.
        TestApp.waitUntil(() -> text(R.id.tv_vi_id_card).length() > 0);
        assertEquals("110101199003071234", text(R.id.tv_vi_id_card));
        assertEquals("安娜", text(R.id.tv_vi_real_name));
    }

    /** Native graphics: a picture file that isn't there decodes to none, as on a device. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAlbumPictureWithoutAPathIsReportedMissing() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openIdentity();
        Intent album = choose(R.id.iv_vi_front_picture, R.id.tv_choose_album).intent;
        // the album's provider has no row for the picture
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A cursor with the _data column but no rows: the album's content query returns nothing to
        // read a path from.
        RoboCursor empty = new RoboCursor();
        empty.setColumnNames(Collections.singletonList("_data"));
        // The cursor is bound to this exact Uri, so only the query for the picked picture gets the
        // empty answer.
        shadowOf(wallet.getContentResolver()).setCursor(picked, empty);
        shadowOf(wallet).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        // Flushes the transaction that adds the tip dialog, so its view can be found by its tag.
        wallet.getSupportFragmentManager().executePendingTransactions();
        View tip = wallet.getSupportFragmentManager().findFragmentByTag("tipDialog").getView();
        assertEquals(wallet.getString(R.string.error_not_find_picture), ((TextView) tip.findViewById(R.id.dialog_hint_msg)).getText().toString());
        // The failed pick leaves the front slot empty, so submit stays disabled.
        assertFalse(wallet.findViewById(R.id.btn_submit_review).isEnabled());
    }
}
