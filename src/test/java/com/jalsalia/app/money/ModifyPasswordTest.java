/*
 * Fills ModifyPasswordActivity's three fields and submits them in two modes. The isLoginPassword
 * extra chooses between pay-password mode and login-password mode. Results are read from the
 * latest toast, from whether the activity finishes, and from the stub user's password fields as
 * changed by the server.
 */
package com.jalsalia.app.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;
import com.jalsalia.app.user.ModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.AppServer;

/** The pay password is set on the server; the login password changes only with the right old one. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    private AppServer.User user;

    @Before
    public void setUp() throws Exception {
        user = AppServer.start().addUser("1001", "token-1001", "小明");
        // A known login password for the old-password check to compare against.
        user.password = "login1";
        TestApp.signIn(RuntimeEnvironment.getApplication(), user);
    }

    /**
     * Builds a fresh activity on each call, fills the old, new and confirm fields, and taps
     * submit. It returns without waiting, so callers poll for answers that come from the server.
     */
    private Activity submit(boolean login, String old, String password, String confirm) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPasswordActivity.class)
                .putExtra("isLoginPassword", login);
        Activity activity = Robolectric.buildActivity(ModifyPasswordActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.edt_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.edt_confirm_password)).setText(confirm);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void setsThePayPassword() {
        Activity mismatch = submit(false, "", "123456", "123465");
        // Asserted with no polling, so the mismatch toast must be raised on the tap itself.
        assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
        // In pay mode the old-password field is hidden.
        assertEquals(View.GONE, mismatch.findViewById(R.id.edt_old_password).getVisibility());

        Activity activity = submit(false, "", "123456", "123456");
        // On success the activity finishes, and the server then holds the new pay password.
        TestApp.waitUntil(activity::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("123456", user.payPassword);
    }

    @Test
    public void changesTheLoginPasswordWithTheOldOne() {
        Activity wrong = submit(true, "nope", "login2", "login2");
        TestApp.waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password keeps the screen open and leaves the stored password as it was.
        assertTrue(!wrong.isFinishing());
        assertEquals("login1", user.password);

        Activity right = submit(true, "login1", "login2", "login2");
        TestApp.waitUntil(right::isFinishing);
        assertEquals("login2", user.password);
    }
}
