package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.ui.dialog.ADPacketFragment;
import com.easemob.redpacketui.ui.dialog.PacketDetailFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * 红包详情: a packet's details with who took how much (PacketDetailFragment), or an ad packet (ADPacketFragment).
 * The extra "red_packet_info" names the packet (redPacketId, redPacketType, toGroupId) and how the user sees it
 * (messageDirect "SEND" or "RECEIVE"; for receiving, toNickName and toAvatarUrl are the user's).
 */
public class RPDetailActivity extends RPBaseActivity {

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_red_packet_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        RedPacketInfo redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        RPTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.red_money));
        titleBar.setSubTitleVisibility(View.GONE);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.detail_fragment_container, "advert".equals(redPacketInfo.redPacketType)
                            ? ADPacketFragment.newInstance(redPacketInfo) : PacketDetailFragment.newInstance(redPacketInfo))
                    .commit();
        }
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
}
