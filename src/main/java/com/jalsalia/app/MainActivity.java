/*
 * Builds the start screen in code: a column of buttons that each start a fixed Intent, and a text
 * line for the latest announcement. The receivables entry appears only after the user info
 * arrives. The scan button's answer comes back in onActivityResult, which opens the payment screen
 * for the scanned code. Both red packet screens receive the signed-in user id inside a
 * RedPacketInfo.
 */
package com.jalsalia.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.easemob.redpacketui.ui.activity.RPRecordActivity;
import com.hyphenate.chatuidemo.ui.CreateChatActivity;
import com.hyphenate.chatuidemo.ui.CreateGroupActivity;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.app.mine.MyOrderActivity;
import com.jalsalia.app.mine.OnLineListActivity;
import com.jalsalia.app.mine.ReceivablesActivity;
import com.jalsalia.app.money.ErCodePayActivity;
import com.jalsalia.app.money.MineWalletActivity;
import com.jalsalia.app.user.PersonPageActivity;
import com.jalsalia.bean.GgMessageBean;
import com.jalsalia.bean.UserInfoBean;
import com.jalsalia.contract.GgContract;
import com.jalsalia.presenter.GgPresenterImp;
import com.jalsalia.presenters.UserInfoPresenter;
import com.renlavex.interfaces.OnResult;
import com.renlavex.zxing.ZxingConstants;
import com.jalsalia.app.chat.AddFriendsActivity;
import com.jalsalia.app.mine.CreditActivity;
import com.jalsalia.app.money.ErweimaPaymentActivity;
import com.jalsalia.app.money.PaymentActivity;
import com.jalsalia.app.setting.ComplainActivity;
import com.jalsalia.app.setting.FeedBackRecordActivity;

/** The launcher: the latest announcement, and one entry for each screen that no other screen of the app starts. */
public class MainActivity extends BaseActivity implements GgContract.View {

    /**
     * Request code that pairs the scanner launch with its answer in onActivityResult.
     */
    private static final int REQUEST_SCAN = 1;

    private LinearLayout entries;
    private TextView announcement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        entries = findViewById(R.id.main_entries);
        announcement = findViewById(R.id.main_announcement);
        addEntry("活动公告", new Intent(this, OnLineListActivity.class));
        addEntry("和好友聊天", new Intent(this, CreateChatActivity.class));
        addEntry("群聊", new Intent(this, CreateGroupActivity.class));
        // The presenter is built with this activity, which implements GgContract.View; its
        // updateGg and updateGgFail set the announcement text.
        new GgPresenterImp(this).loadGgData();
        addEntry("我的钱包", new Intent(this, MineWalletActivity.class));
        // The receivables entry needs the user's nick, so it is added only on success. If the
        // lookup fails, the button never exists; if the answer comes after onCreate, the button is
        // appended after all the others.
        new UserInfoPresenter().getUserInfo(this, new OnResult<UserInfoBean.DataBean>() {
            @Override
            public void onSuccess(UserInfoBean.DataBean data) {
                Intent receive = new Intent(MainActivity.this, ReceivablesActivity.class);
                addEntry("收款", receive.putExtra("userNick", data.getUsernick()));
            }

            @Override
            public void onFailed(String errorMsg) {
            }
        });
        // Not added through addEntry because the scanner's result must come back, which needs
        // startActivityForResult with REQUEST_SCAN rather than startActivity.
        Button scan = new Button(this);
        scan.setText("扫一扫付款");
        scan.setOnClickListener(v -> startActivityForResult(new Intent(ZxingConstants.ACTION), REQUEST_SCAN));
        entries.addView(scan);
        addEntry("钱币诚信值", new Intent(this, CreditActivity.class));
        addEntry("反馈记录", new Intent(this, FeedBackRecordActivity.class));
        addEntry("投诉", new Intent(this, ComplainActivity.class));
        addEntry("添加好友", new Intent(this, AddFriendsActivity.class));
        addEntry("付款", new Intent(this, PaymentActivity.class));
        addEntry("二维码付款", new Intent(this, ErweimaPaymentActivity.class));
        addEntry("我的订单", new Intent(this, MyOrderActivity.class));
        addEntry("我的主页", new Intent(this, PersonPageActivity.class));
        // One RedPacketInfo, holding the id that getUid reads from the login preferences, is
        // shared as an extra by both red packet entries.
        RedPacketInfo packetUser = new RedPacketInfo();
        packetUser.fromUserId = getUid();
        addEntry("红包零钱", new Intent(this, RPChangeActivity.class).putExtra("red_packet_info", packetUser));
        addEntry("红包记录", new Intent(this, RPRecordActivity.class).putExtra("red_packet_info", packetUser));
    }

    /**
     * The Intent is built once and reused on every tap, so its extras are fixed at the moment the
     * entry is added.
     */
    private void addEntry(String title, final Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(v -> startActivity(intent));
        entries.addView(button);
    }

    @Override
    public String getUid() {
        return LoginHelper.getInstance().getUserid(this);
    }

    @Override
    public void updateGg(GgMessageBean bean) {
        // A null bean leaves the text as it was; a bean without data shows the server's message
        // instead of a title.
        if (bean != null) {
            announcement.setText(bean.getData() != null ? bean.getData().getNoticeTitle() : bean.getMessage());
        }
    }

    @Override
    public void updateGgFail(String errorMessage) {
        announcement.setText(errorMessage);
    }

    /** The scanner's answer: pay the code it read. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan opens payment; a cancelled scanner returns another result code
        // and nothing happens.
        if (requestCode == REQUEST_SCAN && resultCode == RESULT_OK) {
            Intent pay = new Intent(this, ErCodePayActivity.class);
            pay.putExtra("erCode", data.getStringExtra(ZxingConstants.RESULT));
            startActivity(pay);
        }
    }
}
