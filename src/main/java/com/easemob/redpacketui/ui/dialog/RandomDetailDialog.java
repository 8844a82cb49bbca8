/*
 * Shows the detail card of a random-amount red packet and, when the viewer is the receiver of a
 * packet whose status is 0, opens it through an UnfoldPacketPresenter. The RedPacketInfo travels
 * in the arguments bundle and is read in onCreate. onCreateView creates the presenter,
 * onViewCreated fills the views from that info, and onResume sizes the window and moves the
 * avatar. The presenter answers through the UnfoldPacketContract.View methods, which end the
 * loading state and rewrite the status text. On success they also pass the opened amount to the
 * callback given to setCallback.
 */
package com.easemob.redpacketui.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.easemob.redpacketsdk.RPValueCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.UnfoldPacketContract;
import com.easemob.redpacketsdk.presenter.impl.UnfoldPacketPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.base.BaseDialogFragment;
import com.easemob.redpacketui.utils.AvatarTransformation;

import java.io.UnsupportedEncodingException;

/**
 * 拼手气红包详情
 */
public class RandomDetailDialog extends BaseDialogFragment
        implements View.OnClickListener, UnfoldPacketContract.View {
    /**
     * Read from the arguments in onCreate and dereferenced in bindViews, so the dialog must be
     * built with newInstance or setRedPacketInfo.
     */
    private RedPacketInfo redPacketInfo;
    /**
     * Kept as fields, with stateView, because the presenter callbacks rewrite them after bindViews
     * has run.
     */
    private TextView amountView;
    private TextView stateView;
    /**
     * Set in bindViews and read in onResume; the fragment lifecycle runs onViewCreated before
     * onResume, so it is bound by then.
     */
    private View avatarLayout;
    /**
     * Gets the opened amount on success and the error code and message on failure.
     */
    private RPValueCallback<String> callback;

    public static RandomDetailDialog newInstance(RedPacketInfo redPacketInfo) {
        RandomDetailDialog randomDetailDialog = new RandomDetailDialog();
        Bundle args = new Bundle();
        // Same key that onCreate reads, so the info is restored whenever the fragment is rebuilt
        // from its arguments.
        args.putParcelable("red_packet_info", redPacketInfo);
        randomDetailDialog.setArguments(args);
        return randomDetailDialog;
    }

    @Override
    protected View getTargetView() {
        // Calls getView(), which is null before onCreateView returns, so this works only once the
        // layout exists.
        return getView().findViewById(R.id.ll_random_detail);
    }

    public UnfoldPacketContract.Presenter<UnfoldPacketContract.View> createPresenter() {
        return new UnfoldPacketPresenter();
    }

    public void setCallback(RPValueCallback<String> callback) {
        this.callback = callback;
    }

    /**
     * Replaces the whole arguments bundle; the field is read only in onCreate, so a call after
     * that does not change the shown dialog.
     */
    public void setRedPacketInfo(RedPacketInfo redPacketInfo) {
        Bundle args = new Bundle();
        args.putParcelable("red_packet_info", redPacketInfo);
        setArguments(args);
    }

    private void bindViews(View v) {
        View closeRl = v.findViewById(R.id.rl_random_detail_closed);
        TextView usernameTv = v.findViewById(R.id.tv_random_detail_username);
        TextView greetingTv = v.findViewById(R.id.tv_random_detail_greeting);
        avatarLayout = v.findViewById(R.id.layout_random_detail_avatar);
        ImageView avatarIv = v.findViewById(R.id.iv_random_detail_avatar);
        amountView = v.findViewById(R.id.tv_random_detail_amount);
        stateView = v.findViewById(R.id.tv_random_detail_state);
        LinearLayout transferLl = v.findViewById(R.id.ll_random_detail_switch);
        ImageView fromIconIv = v.findViewById(R.id.iv_random_detail_from_icon);
        TextView fromTv = v.findViewById(R.id.tv_random_detail_from_name);

        // Status 0 makes the receiving side open the packet, and 1 and -1 pick a status text; any
        // other value leaves the status view as laid out.
        final int status = redPacketInfo.status;
        closeRl.setOnClickListener(this);

        // messageDirect must be non-null because equals is called on it; "RECEIVE" shows the
        // sender row, and any other value hides it.
        if (redPacketInfo.messageDirect.equals("RECEIVE")) {
            transferLl.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(redPacketInfo.fromAvatarUrl)) {
                // Glide shows the default avatar while loading and when the load fails; with an
                // empty URL the image view keeps its layout drawable.
                Glide.with(context)
                        .load(redPacketInfo.fromAvatarUrl)
                        .error(R.drawable.rp_avatar)
                        .placeholder(R.drawable.rp_avatar)
                        .transform(new AvatarTransformation(context))
                        .into(fromIconIv);
            }
            if (!TextUtils.isEmpty(redPacketInfo.fromNickName)) {
                String fName = shortenName(redPacketInfo.fromNickName);
                // shortenName only removes characters, so a shorter result means the name was cut.
                // For example, a 12-character CJK name (36 UTF-8 bytes) comes back as 10
                // characters (30 bytes) and is shown with "...".
                if (fName.length() < redPacketInfo.fromNickName.length()) {
                    fName += "...";
                }
                fromTv.setText(String.format(context.getString(R.string.random_from_username), fName));
            }
            // Loading stays on until the presenter calls one of the View methods below, and each
            // of them hides it.
            if (status == 0) {
                showLoading();
                ((UnfoldPacketContract.Presenter) presenter).unfoldRedPacket(redPacketInfo);
            } else if (status == 1) {
                stateView.setText(R.string.random_status_taken_receive);
            } else if (status == -1) {
                stateView.setText(R.string.random_status_out);
            }
        } else {
            transferLl.setVisibility(View.GONE);
            if (status == 0) {
                stateView.setText(R.string.random_status_no_taken);
            } else if (status == 1) {
                stateView.setText(R.string.random_status_taken);
            } else if (status == -1) {
                stateView.setText(R.string.random_status_out);
            }
        }

        // The receiver name follows the same 30-byte cut and ellipsis rule as the sender name.
        if (!TextUtils.isEmpty(redPacketInfo.toNickName)) {
            String tName = shortenName(redPacketInfo.toNickName);
            if (tName.length() < redPacketInfo.toNickName.length()) {
                tName += "...";
            }
            usernameTv.setText(String.format(context.getString(R.string.random_to_username), tName));
        }

        if (!TextUtils.isEmpty(redPacketInfo.toAvatarUrl)) {
            Glide.with(context)
                    .load(redPacketInfo.toAvatarUrl)
                    .error(R.drawable.rp_avatar)
                    .placeholder(R.drawable.rp_avatar)
                    .transform(new AvatarTransformation(context))
                    .into(avatarIv);
        }

        // Shows the amount already in the info; showRedPacketDetail overwrites it with the amount
        // returned when the packet is opened.
        if (!TextUtils.isEmpty(redPacketInfo.redPacketAmount)) {
            amountView.setText(String.format(getString(R.string.detail_money_sign), redPacketInfo.redPacketAmount));
        }
        if (!TextUtils.isEmpty(redPacketInfo.redPacketGreeting)) {
            greetingTv.setText(redPacketInfo.redPacketGreeting);
        }
    }

    /**
     * Drops the last character in each recursive call until the UTF-8 encoding is at most 30
     * bytes, so a name within the limit comes back unchanged. If the encoding lookup throws, the
     * string reached so far is returned.
     */
    private String shortenName(final String name) {
        String resName = name;
        try {
            if (resName.getBytes("UTF-8").length > 30) {
                resName = resName.substring(0, resName.length() - 1);
                resName = shortenName(resName);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return resName;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            redPacketInfo = getArguments().getParcelable("red_packet_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The presenter is created before inflation so it exists when onViewCreated runs
        // bindViews, which may already ask it to open the packet.
        initPresenter();
        return inflater.inflate(R.layout.rp_random_detail_dialog, container, false);
    }

    @Override
    public void onUnfoldPacketError(String errorCode, String message) {
        hideLoading();
        callback.onError(errorCode, message);
    }

    @Override
    public void showRedPacketDetail(String greeting, String amount) {
        hideLoading();
        if (!TextUtils.isEmpty(amount)) {
            amountView.setText(String.format(getString(R.string.detail_money_sign), amount));
        }
        stateView.setText(R.string.random_status_taken_receive);
        if (callback != null) {
            callback.onSuccess(amount);
        }
    }

    @Override
    public void showAveragePacketOut() {
        // Both sold-out answers end loading with the same "out" status text.
        hideLoading();
        stateView.setText(R.string.random_status_out);
    }

    @Override
    public void showRandomPacketOut() {
        hideLoading();
        stateView.setText(R.string.random_status_out);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.rl_random_detail_closed) {
            // The global close listener is optional; the dialog is dismissed either way.
            if (RedPacket.getInstance().getRPOnClickListener() != null) {
                RedPacket.getInstance().getRPOnClickListener().onClosedButtonClick();
            }
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        float adjRatio;
        // The height keeps the dialogHeight/dialogWidth ratio at 80% of the screen width. For
        // example, a 1080 px screen gives a width of 864, and a ratio of 1.5 gives a height of
        // 1296.
        float factRatio = getResources().getDimension(R.dimen.dialogHeight)
                / getResources().getDimension(R.dimen.dialogWidth);
        int width = (int) (screenWidth * 0.8f);
        int height = (int) (factRatio * width);
        if (getDialog() != null) {
            // Fully transparent, so only the layout's own background shows.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().setLayout(width, height);
        }
        // The density band picks the margin fraction. A density of 2.75 falls into the <= 3 band
        // (0.05), only exactly 3.5 gets 0.087, and values like 3.2 or 4 take the final 0.05.
        if (density <= 1.5f) {
            adjRatio = 0.02f;
        } else if (density <= 2f) {
            adjRatio = 0.072f;
        } else if (density <= 2.625f) {
            adjRatio = 0.09f;
        } else if (density <= 3f) {
            adjRatio = 0.05f;
        } else if (density == 3.5f) {
            adjRatio = 0.087f;
        } else {
            adjRatio = 0.05f;
        }
        // Passed as the second argument of setMargins, so it becomes the top margin. For example,
        // 0.05 × 1296 = 64.8 truncates to 64 px.
        int bottom = (int) (adjRatio * height);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) avatarLayout.getLayoutParams();
        mlp.setMargins(mlp.leftMargin, bottom, mlp.rightMargin, mlp.bottomMargin);
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs here so the views exist and onCreate has already read redPacketInfo.
        bindViews(view);
    }
}
