/*
 * Shows the result of a finished transfer from the RedPacketInfo in the "red_packet_info" extra.
 * The message direction decides the layout. SEND hides the money row. RECEIVE shows it and lets
 * the change button open RPChangeActivity. An empty direction also hides the row. The amount and
 * the transfer time are then filled in separately, with the time row hidden when the time is empty
 * or "0". The subtitle shows the stored owner name and is redrawn when the token request for the
 * sender reports onSettingSuccess. The token presenter is detached in onDestroy.
 */
package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * 转账详情页面
 */

public class RPTransferDetailActivity extends RPBaseActivity {

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_transfer_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();

        RedPacketInfo redPacketInfo = intent.getParcelableExtra("red_packet_info");
        LinearLayout moneyView = findViewById(R.id.ll_transfer_detail_money);
        LinearLayout timeView = findViewById(R.id.ll_transfer_detail_time);
        TextView addView = findViewById(R.id.tv_transfer_detail_add);
        TextView tvMoney = findViewById(R.id.tv_transfer_detail_money);
        TextView btnChange = findViewById(R.id.tv_transfer_detail_change);
        TextView tvTime = findViewById(R.id.tv_transfer_detail_time);
        TextView tvContent = findViewById(R.id.tv_transfer_detail);

        // Direction values other than "SEND" and "RECEIVE" match neither check, leaving the money
        // row at its layout default and the change button with no click handler.
        if (!TextUtils.isEmpty(redPacketInfo.messageDirect)) {
            if (redPacketInfo.messageDirect.equals("SEND")) {
                moneyView.setVisibility(View.GONE);
                // With a recipient nickname, the prefix is the currency sign ￥ and the text names
                // the recipient; without one, the prefix is a minus sign and the generic success
                // text is used.
                if (!TextUtils.isEmpty(redPacketInfo.toNickName)) {
                    addView.setText("￥");
                    tvContent.setText(String.format(getString(R.string.transfer_success_send), redPacketInfo.toNickName));
                } else {
                    addView.setText("-");
                    tvContent.setText(getString(R.string.transfer_success));
                }
            } else if (redPacketInfo.messageDirect.equals("RECEIVE")) {
                moneyView.setVisibility(View.VISIBLE);
                // Both nicknames must be present to use the text naming the sender; if either is
                // empty, the prefix becomes a plus sign and the generic success text is shown.
                if (!TextUtils.isEmpty(redPacketInfo.fromNickName) && !TextUtils.isEmpty(redPacketInfo.toNickName)) {
                    addView.setText("￥");
                    tvContent.setText(String.format(getString(R.string.transfer_success_receive), redPacketInfo.fromNickName));
                } else {
                    addView.setText("+");
                    tvContent.setText(getString(R.string.transfer_success));
                }
                btnChange.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The change screen gets the info returned by initCurrentUserSync on the
                        // registered init callback, fetched at click time, not the info of the
                        // transfer being shown.
                        RedPacketInfo redPacketInfo = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
                        Intent intent = new Intent(RPTransferDetailActivity.this, RPChangeActivity.class);
                        intent.putExtra("red_packet_info", redPacketInfo);
                        startActivity(intent);
                    }
                });
            }
        } else {
            moneyView.setVisibility(View.GONE);
        }
        // An empty amount leaves the money text as the layout set it.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            tvMoney.setText(redPacketInfo.redPacketAmount);
        }

        if (!TextUtils.isEmpty(redPacketInfo.transferTime)) {
            // The string "0" counts as no time: transferTime "0" hides the row, while any other
            // non-empty value is shown exactly as given, with no formatting.
            if (redPacketInfo.transferTime.equals("0")) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                tvTime.setText(redPacketInfo.transferTime);
            }
        } else {
            timeView.setVisibility(View.GONE);
        }
        final RPTitleBar titleBar = findViewById(R.id.title_bar_transfer_detail);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateSubTitle(titleBar);
        // Requested for the sender's id; only onSettingSuccess acts, redrawing the subtitle with
        // any newly stored owner name.
        RedPacket.getInstance().initRPToken(redPacketInfo.fromUserId, new RPTokenCallback() {
            @Override
            public void onSettingSuccess() {
                updateSubTitle(titleBar);
            }

            @Override
            public void onError(String code, String message) {

            }

            @Override
            public void onTokenSuccess() {

            }
        });
    }

    @Override
    protected View getTargetView() {
        return null;
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsNetworkCheck() {
        return false;
    }

    /**
     * An empty owner name hides the subtitle; otherwise the subtitle is made visible and filled
     * from the subtitle_content format.
     */
    private void updateSubTitle(RPTitleBar titleBar) {
        if (titleBar != null) {
            String ownerName = RPPreferenceManager.getInstance().getOwnerName();
            if (TextUtils.isEmpty(ownerName)) {
                titleBar.setSubTitleVisibility(View.GONE);
            } else {
                titleBar.setSubTitleVisibility(View.VISIBLE);
                // The owner name is read a second time here instead of reusing ownerName.
                titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), RPPreferenceManager.getInstance().getOwnerName()));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter attached by initRPToken in initViews.
        RedPacket.getInstance().detachTokenPresenter();
    }
}
