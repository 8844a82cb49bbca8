/*
 * Loads one advertiser packet by the id passed in its arguments, shows loading until the detail
 * arrives, then fills the sponsor, greeting, colour and logo and picks one of three states. Those
 * states are already received (amount and extras shown), no longer open (hint, no button) or open
 * (receive button). Clicks are ignored until the detail has arrived, because every action reads
 * the stored detail. A detail error shows an error view whose retry repeats the same request. A
 * successful receive switches the screen to the received state without reloading it.
 */
package com.easemob.redpacketui.ui.dialog;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.ADPacketContract;
import com.easemob.redpacketsdk.presenter.IBasePresenter;
import com.easemob.redpacketsdk.presenter.impl.ADPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseFragment;
import com.easemob.redpacketui.utils.ClickUtils;

/**
 * An advertiser's packet: its sponsor, logo, colour and greeting. An open one can be received once (the share goes
 * to the change); then its landing page and sharing are offered. Each of these steps is reported as a statistics
 * event of the packet.
 */
public class ADPacketFragment extends BaseFragment implements ADPacketContract.View, View.OnClickListener {

    /**
     * redPacketInfo comes from the arguments and is what the receive call sends; detail is the
     * service's answer, null until showADPacketDetail runs, and gates onClick.
     */
    private RedPacketInfo redPacketInfo;
    private RedPacketInfo detail;
    private TextView moneyView;
    private TextView hintView;
    private View receiveButton;
    private View extraLayout;

    public static ADPacketFragment newInstance(RedPacketInfo redPacketInfo) {
        ADPacketFragment fragment = new ADPacketFragment();
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_advert;
    }

    @Override
    protected View getTargetView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected IBasePresenter createPresenter() {
        return new ADPacketPresenter();
    }

    private ADPacketContract.Presenter adPresenter() {
        return (ADPacketContract.Presenter) presenter;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        redPacketInfo = getArguments().getParcelable("red_packet_info");
        moneyView = view.findViewById(R.id.tv_ad_money);
        hintView = view.findViewById(R.id.tv_ad_hint);
        receiveButton = view.findViewById(R.id.btn_click_received);
        extraLayout = view.findViewById(R.id.ad_ll_extra);
        receiveButton.setOnClickListener(this);
        view.findViewById(R.id.tv_check_land).setOnClickListener(this);
        view.findViewById(R.id.tv_check_share).setOnClickListener(this);
        // The loading view covers the target until showADPacketDetail hides it or onDetailError
        // puts the error view in its place.
        showLoading();
        adPresenter().getADPacketDetail(redPacketInfo.redPacketId);
    }

    @Override
    public void showADPacketDetail(RedPacketInfo info) {
        hideLoading();
        detail = info;
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_ad_sponsor_name)).setText(info.ownerName);
        ((TextView) view.findViewById(R.id.tv_ad_receive_greeting)).setText(info.moneyMessage);
        if (!TextUtils.isEmpty(info.adBgColor)) {
            view.findViewById(R.id.iv_advert_bg).setBackgroundColor(Color.parseColor(info.adBgColor));
        }
        Glide.with(context).load(info.logoURL).error(R.drawable.rp_avatar).placeholder(R.drawable.rp_avatar)
                .into((ImageView) view.findViewById(R.id.iv_advert_icon));
        // Order matters: a non-empty myAmount wins over status, so a packet this user already
        // received shows its amount even when its status is non-zero; only with no amount does a
        // non-zero status show the hint and hide the button.
        if (!TextUtils.isEmpty(info.myAmount)) {
            showReceived(info.myAmount);
        } else if (info.status != 0) {
            hintView.setText(R.string.ad_packet_out);
            receiveButton.setVisibility(View.GONE);
        } else {
            receiveButton.setVisibility(View.VISIBLE);
        }
        // The view event is sent each time a detail arrives, so a retry after an error reports it
        // again.
        adPresenter().sendADStatistics("ad.view", info.redPacketId);
    }

    /**
     * Shared by the detail display and the receive success, so both end in the same state: amount
     * filled into detail_money_sign, change hint, button gone, extras shown.
     */
    private void showReceived(String amount) {
        moneyView.setText(String.format(getString(R.string.detail_money_sign), amount));
        moneyView.setVisibility(View.VISIBLE);
        hintView.setText(R.string.ad_receive_change);
        receiveButton.setVisibility(View.GONE);
        extraLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDetailError(String code, String message) {
        // The retry shows loading again, which hides the error view, and then repeats the detail
        // request.
        showErrorView(true, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLoading();
                adPresenter().getADPacketDetail(redPacketInfo.redPacketId);
            }
        });
    }

    @Override
    public void onReceivePacketSuccess(String packetId, String amount, String landingPage) {
        // Only the amount is used; the landing link keeps reading detail.landingPage.
        hideLoading();
        showReceived(amount);
    }

    @Override
    public void onReceiveError(String code, String message) {
        hideLoading();
        showToast(message);
    }

    @Override
    public void onClick(View v) {
        // A null detail means the first load has not finished; isFastClick drops repeated taps so
        // a receive is not requested twice.
        if (detail == null || ClickUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btn_click_received) {
            showLoading();
            // The id from the service's detail is copied into redPacketInfo before it is sent, so
            // the receive call carries that id.
            redPacketInfo.redPacketId = detail.redPacketId;
            adPresenter().receiveADPacket(redPacketInfo);
            // The receive event goes out together with the request, before its result is known.
            adPresenter().sendADStatistics("ad.receive", detail.redPacketId);
        } else if (v.getId() == R.id.tv_check_land) {
            adPresenter().sendADStatistics("ad.land", detail.redPacketId);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(detail.landingPage)));
        } else if (v.getId() == R.id.tv_check_share) {
            adPresenter().sendADStatistics("ad.share", detail.redPacketId);
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // The shared text is the share message and the share URL joined by one space.
            share.putExtra(Intent.EXTRA_TEXT, detail.shareMsg + " " + detail.shareUrl);
            startActivity(Intent.createChooser(share, getString(R.string.ad_share)));
        }
    }
}
