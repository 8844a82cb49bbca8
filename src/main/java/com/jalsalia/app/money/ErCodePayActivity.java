/*
 * Lets the user pay a payee identified by the code string passed as the "erCode" intent extra.
 * onCreate starts two requests. One loads the user's balance and payment-password status. The
 * other decrypts the code to learn the payee's id, nickname and picture. Their callbacks fill
 * useraccount, receiveManId and nick, which the pay button's checks later read. The pay button
 * validates the amount and password locally, then posts the payment and opens PayResultActivity on
 * success.
 */
package com.jalsalia.app.money;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.renlavex.common.Constants;
import com.renlavex.interfaces.OnResult;
import com.renlavex.utils.CommonUtils;
import com.jalsalia.app.MyApp;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.user.ModifyPasswordActivity;
import com.jalsalia.bean.DecryptTwoCode;
import com.jalsalia.bean.UserInfoBean;
import com.jalsalia.bean.XNMoneyBean;
import com.jalsalia.constants.HttpInterface;
import com.jalsalia.dialog.MyAlertdialog;
import com.jalsalia.presenters.UserInfoPresenter;
import com.jalsalia.ui.TopBar;
import com.jalsalia.util.RetrofitHttp;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ErCodePayActivity extends BaseActivity {

    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.edt_money)
    TextInputEditText edtMoney;
    @Bind(R.id.input_layout)
    TextInputLayout inputLayout;
    @Bind(R.id.edt_password)
    EditText edtPassword;
    @Bind(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.iv_receive_user_icon)
    ImageView ivReceiveUserIcon;
    @Bind(R.id.tv_receive_name)
    TextView tvReceiveName;
    private String erCode;//二维码的值
    private String nick;//收款人昵称
    /**
     * Stays 0 until user info arrives, so before then any positive amount fails the balance check.
     */
    private double useraccount;//用户余额
    private MyAlertdialog alertdialog;
    /**
     * Stays 0 until decryption succeeds, and pay is refused while it is 0.
     */
    private int receiveManId;//收款人id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_er_code_pay);
        ButterKnife.bind(this);
        initData();
        // erCode must be read before decryptTwoCode, because the request sends it; initData does
        // not use it.
        erCode = getIntent().getStringExtra("erCode");
        decryptTwoCode();
    }


    /**
     * 解密二维码
     */
    private void decryptTwoCode() {
        RetrofitHttp.getSimpleRetrofit().decryptTwoCode(MyApp.getInstance().getUserTicket(), erCode).enqueue(new Callback<DecryptTwoCode>() {
            @Override
            public void onResponse(Call<DecryptTwoCode> call, Response<DecryptTwoCode> response) {
                DecryptTwoCode decryptTwoCode = response.body();
                // Status 1 means success; a null body, as on an HTTP error status, counts as
                // failure.
                if (decryptTwoCode != null && 1 == decryptTwoCode.getStatus()) {
                    DecryptTwoCode.DataBean data = decryptTwoCode.getData();
                    //记住收款人id
                    receiveManId = data.getLuckmoneyid();
                    nick = data.getUsernick();
                    String userPic = data.getUserpic();
                    //用户头像
                    Glide.with(getApplicationContext()).load(userPic).into(ivReceiveUserIcon);
                    //用户昵称
                    tvReceiveName.setText("付款给" + nick);
                } else {
                    toast("二维码扫描失败！");
                }
            }

            @Override
            public void onFailure(Call<DecryptTwoCode> call, Throwable t) {
                // On a network failure receiveManId stays 0, so the pay button will refuse to pay.
                toast("二维码扫描失败！");
            }
        });
    }

    @OnClick({R.id.tv_forget_password, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ModifyPasswordActivity.class);
                intent.putExtra("isLoginPassword", false);//忘记支付密码
                startActivity(intent);
                break;
            case R.id.btn_pay:
                //用户的付款金额
                String money = edtMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    toast("请填写付款金额！");
                    return;
                }
                //判定付款的金额是否小于余额
                double cash;
                // Parsing only checks the number format. For example "." throws and gets the same
                // prompt as an empty field, while "1e3" parses to 1000.
                try {
                    cash = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    // such as a lone decimal point
                    toast("请填写付款金额！");
                    return;
                }
                // Example: with a balance of 50.0, an entry of "80" is rejected and the message
                // shows 50.0.
                if (cash > useraccount) {
                    toast("付款失败,您的账户余额为:" + useraccount);
                    return;
                }
                // 单次限额少于1W
                if (cash > 10000) {
                    toast("付款金额单次不得大于一万");
                    return;
                }
                //支付密码
                String password = edtPassword.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    toast("请填写支付密码！");
                    return;
                }
                //收款人的id为0，很危险
                if (receiveManId != 0) {
                    // The trimmed text is sent, not the parsed double, so the server receives the
                    // amount as typed, e.g. "12.50".
                    pay(money, password);
                } else {
                    toast("收款人信息获取失败，无法支付，请重新扫描");
                    return;
                }
                break;
        }
    }

    /**
     * 支付
     *
     * @param money    支付金额
     * @param password 支付密码
     */
    private void pay(String money, String password) {
        // The progress dialog is dismissed in both the response and failure callbacks.
        showProgressDialog("正在支付", false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", MyApp.getInstance().getUserTicket());
        map.put("decryptGetMoneyUserId", String.valueOf(receiveManId));
        map.put("price", money);
        map.put("paypassword", password);
        // Each payment builds a fresh OkHttpClient with default settings.
        OkHttpClient okClient = new OkHttpClient.Builder().build();
        HttpInterface httpInterface = RetrofitHttp.getRetrofit(okClient);
        httpInterface.erWeiMaPay(map).enqueue(new Callback<XNMoneyBean>() {
            @Override
            public void onResponse(Call<XNMoneyBean> call, Response<XNMoneyBean> response) {
                dismissProgressDialog();
                XNMoneyBean xnMoneyBean = response.body();
                // Only status 1 leads to the result screen; every other case stays on this screen
                // with a toast.
                if (xnMoneyBean != null && 1 == xnMoneyBean.getStatus()) {
                    Intent intent = new Intent(ErCodePayActivity.this, PayResultActivity.class);
                    // The result screen gets the amount as typed and the payee nickname from
                    // decryption.
                    intent.putExtra("price", money);
                    intent.putExtra("nick", nick);
                    startActivity(intent);
                } else {
                    // An HTTP error status has no body: its reason is the status line's.
                    String message = xnMoneyBean != null ? xnMoneyBean.getMessage() : response.message();
                    toast("支付失败,失败原因：" + message);
                }
            }

            @Override
            public void onFailure(Call<XNMoneyBean> call, Throwable t) {
                dismissProgressDialog();
                toast(Constants.CONNECT_SERVER_FAILED);
            }
        });
    }

    /**
     * Builds the no-password dialog up front; it is only shown once user info reports that no
     * payment password is set.
     */
    private void initData() {
        alertdialog = new MyAlertdialog(this);
        // Not cancelable, so the user must pick one of the two buttons.
        alertdialog.setCancelable(false);
        alertdialog.setMessage("您未设置过支付密码，\n是否立即设置？").setMyClickListener(new MyAlertdialog.OnMyClickListener() {
            @Override
            public void onLeftClick(View view) {
                // Declining to set a password closes the payment screen, since paying needs one.
                ErCodePayActivity.this.finish();
            }

            @Override
            public void onRightClick(View view) {
                //去设置支付密码
                Intent intent = new Intent(ErCodePayActivity.this, ModifyPasswordActivity.class);
                intent.putExtra("isLoginPassword", false);
                startActivity(intent);
            }
        });
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        showProgressDialog("加载中...", false);
        userInfoPresenter.getUserInfo(this, new OnResult<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean data) {
                dismissProgressDialog();
                String paymentpass = data.getPaymentpass();
                // The dialog appears when CommonUtils.isStringNull reports the payment password as
                // unset.
                if (CommonUtils.isStringNull(paymentpass)) {
                    alertdialog.show();
                }
                // The balance is stored even when the dialog is shown; on failure it stays 0.
                useraccount = data.getUseraccount();
            }

            @Override
            public void onFailed(String errorMsg) {
                dismissProgressDialog();
                toast(errorMsg);
            }
        });
    }

}
