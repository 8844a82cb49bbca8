/*
 * Hosts the money-transfer form. It reads the RedPacketInfo passed under the "red_packet_info"
 * extra, adds a TransferFragment built from it into the container when the screen is first
 * created, and wires the title bar's back action to finish. The subtitle shows the stored owner
 * name and is redrawn when the token request for the sender's id reports onSettingSuccess. The
 * token presenter set up by initRPToken is detached in onDestroy.
 */
package com.easemob.redpacketui.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.dialog.TransferFragment;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.widget.RPTitleBar;

/**
 * 转账Activity
 */

public class RPTransferActivity extends RPBaseActivity {

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_transfer;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Missing info fails fast with IllegalArgumentException before any view is touched, since
        // both the fragment and the token request below read from it.
        RedPacketInfo redPacketInfo = intent.getParcelableExtra("red_packet_info");
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }

        // The sender's id is the user the token request below is made for.
        final String userId = redPacketInfo.fromUserId;
        // A recreated screen keeps the form that the fragment manager restores.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.transfer_fragment_container, TransferFragment.newInstance(redPacketInfo))
                    .commit();
        }

        final RPTitleBar titleBar = findViewById(R.id.transfer_title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Drawn once now from whatever owner name is already stored, so the subtitle reflects it
        // before the token callback arrives.
        updateSubTitle(titleBar);
        // Only onSettingSuccess acts; onError and onTokenSuccess leave the title bar as it was
        // drawn.
        RedPacket.getInstance().initRPToken(userId, new RPTokenCallback() {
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
     * An empty or missing owner name hides the subtitle; otherwise the subtitle is made visible
     * and filled from the subtitle_content format with the name.
     */
    private void updateSubTitle(RPTitleBar titleBar) {
        if (titleBar != null) {
            String ownerName = RPPreferenceManager.getInstance().getOwnerName();
            if (TextUtils.isEmpty(ownerName)) {
                titleBar.setSubTitleVisibility(View.GONE);
            } else {
                titleBar.setSubTitleVisibility(View.VISIBLE);
                titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), ownerName));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the presenter attached by initRPToken in initViews when the screen ends.
        RedPacket.getInstance().detachTokenPresenter();
    }
}
