/*
 * Collects a new password, plus the old one for the login password, from three text fields, checks
 * them locally, and posts them with the session token as a form to one of two server endpoints.
 * onCreate reads the isLoginPassword flag once. That flag then decides the title, whether the
 * old-password field shows, which endpoint is used and whether oldpassword is sent. Both network
 * callbacks hand their outcome to answer. answer closes the progress dialog, shows the message and
 * leaves the screen only on status 1.
 */
package com.jalsalia.app.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.bratetor.yuanxin.util.HttpUtil;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.bean.XNMoneyBean;
import com.jalsalia.ui.TopBar;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

/**
 * Sets or changes a password of the signed-in user on the server: with isLoginPassword false the pay password
 * (a new one, twice), with true the login password (the old one, then the new one twice).
 */
public class ModifyPasswordActivity extends BaseActivity {

    private boolean isLoginPassword;
    private EditText edtOldPassword;
    private EditText edtNewPassword;
    private EditText edtConfirmPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        // Defaults to false, so a launch without the extra sets the pay password.
        isLoginPassword = getIntent().getBooleanExtra("isLoginPassword", false);
        edtOldPassword = findViewById(R.id.edt_old_password);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        ((TopBar) findViewById(R.id.top_bar)).setCenterText(isLoginPassword ? "修改登录密码" : "设置支付密码");
        // The old-password field is GONE for the pay password, and submit ignores its text in that
        // case.
        edtOldPassword.setVisibility(isLoginPassword ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String oldPassword = edtOldPassword.getText().toString().trim();
        String password = edtNewPassword.getText().toString().trim();
        // Checks run in order and stop at the first failure with a toast. Inputs are trimmed, so a
        // password of only spaces counts as empty and leading or trailing spaces never reach the
        // server.
        if (isLoginPassword && TextUtils.isEmpty(oldPassword)) {
            toast("请填写原密码！");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            toast("请填写新密码！");
            return;
        }
        // Compares against the trimmed confirmation, so "abc " and "abc" match.
        if (!password.equals(edtConfirmPassword.getText().toString().trim())) {
            toast("两次输入的密码不一致！");
            return;
        }
        FormBody.Builder body = new FormBody.Builder()
                .add("token", LoginHelper.getInstance().getToken(this))
                .add("password", password);
        String url = "https://service.example/app/mbuser/auth/setPayPassword.json";
        // A login-password change adds oldpassword and switches to the modifyPassword endpoint;
        // otherwise the form holds only token and password.
        if (isLoginPassword) {
            body.add("oldpassword", oldPassword);
            url = "https://service.example/app/mbuser/auth/modifyPassword.json";
        }
        // The dialog stays up until answer dismisses it, which both callbacks lead to.
        showProgressDialog("正在提交", false);
        HttpUtil.sendOkHttpPostRequest(url, body.build(), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(0, "网络连接失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                XNMoneyBean bean = null;
                try {
                    // A body that is not JSON of this shape makes Gson throw. The exception is
                    // swallowed, so bean stays null and the generic failure text is shown.
                    bean = new Gson().fromJson(response.body().string(), XNMoneyBean.class);
                } catch (RuntimeException e) {
                }
                // Failures pass status 0, so only a server status of 1 closes the screen.
                answer(bean != null ? bean.getStatus() : 0, bean != null ? bean.getMessage() : "提交失败");
            }
        });
    }

    /**
     * Posts to the UI thread, because the dialog, the toast and finish must run there whatever
     * thread the callback arrives on.
     */
    private void answer(final int status, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                toast(message);
                if (status == 1) {
                    finish();
                }
            }
        });
    }
}
