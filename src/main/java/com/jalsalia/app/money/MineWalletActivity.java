/*
 * Shows the wallet balance from a fresh user info request each time the screen is created. A
 * failure shows the error as a toast and leaves the balance text from the layout.
 */
package com.jalsalia.app.money;

import android.os.Bundle;
import android.widget.TextView;

import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.bean.UserInfoBean;
import com.jalsalia.presenters.UserInfoPresenter;
import com.renlavex.interfaces.OnResult;

/** My wallet: the balance as the server holds it. */
public class MineWalletActivity extends BaseActivity {

    private TextView tvBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        tvBalance = findViewById(R.id.tv_balance);
        new UserInfoPresenter().getUserInfo(this, new OnResult<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean data) {
                // %.2f rounds to two places, so 12.5 shows as 12.50, with the decimal sign of the
                // default locale; the value must be a floating-point type, or format throws.
                tvBalance.setText(String.format("%.2f", data.getUseraccount()));
            }

            @Override
            public void onFailed(String errorMsg) {
                toast(errorMsg);
            }
        });
    }
}
