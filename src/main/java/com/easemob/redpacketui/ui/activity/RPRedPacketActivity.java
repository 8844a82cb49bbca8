/*
 * Sends a red packet from a one-to-one or group chat. The activity checks the sender's
 * RedPacketInfo, sets up the title bar, adds a PacketFragment with that info and any group members
 * on first creation, and requests the sender's token behind a loading view. PacketFragment keeps
 * groupType and the shared redPacketInfo, and reruns check() on every edit, type switch or member
 * pick. On send it fills redPacketInfo and asks the presenter for pay info. The presenter answers
 * through showPwdDialog, showNoPwdDialog or pay, and finally sendPacketToChat, which stores the
 * packet id and calls sent().
 */
package com.easemob.redpacketui.ui.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.RPTokenCallback;
import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.PayInfo;
import com.easemob.redpacketsdk.bean.RPUserBean;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.contract.SendPacketContract;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.adapter.GroupMemberAdapter;
import com.easemob.redpacketui.callback.SimpleTextWatcher;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.BasePayFragment;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.ui.dialog.NoPwdPayDialog;
import com.easemob.redpacketui.ui.dialog.PayPasswordDialog;
import com.easemob.redpacketui.utils.ClickUtils;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * 发红包：单聊红包，群红包（拼手气 rand / 普通 avg）和指定群成员的专属红包（member）。
 * Extras: "red_packet_info" (sender; chatType 1 with toUserId, toNickName, toAvatarUrl, or a group's toGroupId),
 * and for a group "group_members", its members (each a RedPacketInfo with toUserId, toNickName, toAvatarUrl).
 * The amount and count are checked against the settings' limits, then the packet is paid; once sent it goes to
 * RedPacket's send callback and the screen closes.
 */
public class RPRedPacketActivity extends RPBaseActivity {

    private RedPacketInfo redPacketInfo;
    private RPTitleBar titleBar;

    @Override
    protected void onPrepare(Bundle savedInstanceState) {
        // A missing extra fails here with a clear message instead of failing later on
        // redPacketInfo.chatType.
        redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        if (redPacketInfo == null) {
            throw new IllegalArgumentException("RedPacketInfo can not be null");
        }
    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_red_packet;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleBar = findViewById(R.id.title_bar);
        // Only chatType 1 counts as a one-to-one chat; any other value gets the group title.
        titleBar.setTitle(getString(redPacketInfo.chatType == 1 ? R.string.send_money_title : R.string.title_send_group_money));
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        updateSubTitle();
        // On recreation the fragment manager restores the existing PacketFragment, so adding it
        // again would put a second form in the container.
        if (savedInstanceState == null) {
            // This is null for a one-to-one chat; the fragment treats null or empty as having no
            // member picker.
            ArrayList<RedPacketInfo> members = getIntent().getParcelableArrayListExtra("group_members");
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.money_fragment_container, PacketFragment.newInstance(redPacketInfo, members))
                    .commit();
        }
        // onTokenSuccess and onError hide the loading view; onSettingSuccess only refreshes the
        // subtitle, because the owner name comes from the settings.
        showLoading();
        RedPacket.getInstance().initRPToken(redPacketInfo.fromUserId, new RPTokenCallback() {
            @Override
            public void onTokenSuccess() {
                hideLoading();
            }

            @Override
            public void onSettingSuccess() {
                updateSubTitle();
            }

            @Override
            public void onError(String code, String message) {
                hideLoading();
                showToast(message);
            }
        });
    }

    private void updateSubTitle() {
        String ownerName = RPPreferenceManager.getInstance().getOwnerName();
        // The subtitle is hidden while no owner name is stored, but its text is still set, so it
        // is ready once settings arrive.
        titleBar.setSubTitleVisibility(TextUtils.isEmpty(ownerName) ? View.GONE : View.VISIBLE);
        titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), ownerName));
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.target_layout);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsNetworkCheck() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the token request started in initViews when the screen goes away.
        RedPacket.getInstance().detachTokenPresenter();
    }

    /**
     * The packet's form (single or group), then paying for it: the pay dialogs report back here.
     */
    public static class PacketFragment extends BasePayFragment implements View.OnClickListener {

        /** The group's members, sorted as the picker shows them after "anyone". */
        private ArrayList<RedPacketInfo> members;
        /**
         * True when chatType is 1; it picks the layout and fixes the count at 1.
         */
        private boolean single;
        /** A group packet's type: "rand", "avg" or "member" (for the picked member). */
        private String groupType = "rand";
        private EditText amountInput, countInput, greetingInput;
        private TextView moneyView, popupView, typeInfoView, totalLabel, receiverView;
        private View sendButton, randomIcon, countLayout;
        private PayPasswordDialog pwdDialog;
        private NoPwdPayDialog noPwdDialog;

        public static PacketFragment newInstance(RedPacketInfo redPacketInfo, ArrayList<RedPacketInfo> members) {
            PacketFragment fragment = new PacketFragment();
            Bundle args = new Bundle();
            args.putParcelable("red_packet_info", redPacketInfo);
            args.putParcelableArrayList("group_members", members);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            // These are read before super.onCreate, which calls createPresenter, so they are ready
            // for it; single must also be set before onCreateView asks for getLayoutId.
            redPacketInfo = getArguments().getParcelable("red_packet_info");
            members = getArguments().getParcelableArrayList("group_members");
            single = redPacketInfo.chatType == 1;
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getLayoutId() {
            return single ? R.layout.rp_fragment_single_chat_packet : R.layout.rp_fragment_group_chat_packet;
        }

        @Override
        protected View getTargetView() {
            return getView().findViewById(R.id.target_layout);
        }

        @Override
        protected void initViews(View view, Bundle savedInstanceState) {
            amountInput = view.findViewById(R.id.et_money_amount);
            greetingInput = view.findViewById(R.id.et_greetings);
            moneyView = view.findViewById(R.id.tv_money);
            popupView = view.findViewById(R.id.tv_popup_msg);
            // Each layout has its own send button id.
            sendButton = view.findViewById(single ? R.id.btn_single_put_money : R.id.btn_group_put_money);
            sendButton.setOnClickListener(this);
            // One watcher serves both the amount and the count inputs, so every keystroke in
            // either reruns check().
            SimpleTextWatcher watcher = new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    check();
                }
            };
            amountInput.addTextChangedListener(watcher);
            if (!single) {
                countInput = view.findViewById(R.id.et_money_count);
                // countLayout is the count input's parent; it is hidden for member packets, and
                // check() reads its visibility.
                countLayout = (View) countInput.getParent();
                typeInfoView = view.findViewById(R.id.tv_type_info);
                totalLabel = view.findViewById(R.id.tv_total_money);
                randomIcon = view.findViewById(R.id.iv_random_icon);
                receiverView = view.findViewById(R.id.tv_receive);
                countInput.addTextChangedListener(watcher);
                typeInfoView.setOnClickListener(this);
                View membersLayout = view.findViewById(R.id.layout_members);
                membersLayout.setOnClickListener(this);
                // With no members the picker row is hidden, so showMemberPicker is only reachable
                // when members holds at least one entry.
                if (members == null || members.isEmpty()) {
                    membersLayout.setVisibility(View.GONE);
                } else {
                    sortMembers();
                    ((TextView) view.findViewById(R.id.tv_group_count)).setText(
                            String.format(getString(R.string.group_member_count), members.size()));
                }
                showGroupType();
            }
            // The first check runs with an empty amount, which gives amount 0, so the send button
            // starts disabled.
            check();
        }

        /** By first letter (A-Z, others as "#", last), then by name. */
        private void sortMembers() {
            Collections.sort(members, new Comparator<RedPacketInfo>() {
                @Override
                public int compare(RedPacketInfo a, RedPacketInfo b) {
                    // '#' is swapped for '~', which sorts after 'Z' in character order, so
                    // non-letter names go last: "Bob" (B) comes before a name starting with a
                    // digit (#).
                    int byLetter = letterOf(a).replace("#", "~").compareTo(letterOf(b).replace("#", "~"));
                    return byLetter != 0 ? byLetter : name(a).compareTo(name(b));
                }
            });
        }

        private static String name(RedPacketInfo member) {
            // Falls back to the user id when there is no nickname.
            return TextUtils.isEmpty(member.toNickName) ? member.toUserId : member.toNickName;
        }

        private static String letterOf(RedPacketInfo member) {
            String letter = name(member).substring(0, 1).toUpperCase(Locale.US);
            // Only A to Z counts as a letter; digits, symbols and other scripts all group under
            // "#".
            return letter.matches("[A-Z]") ? letter : "#";
        }

        private void showGroupType() {
            boolean random = groupType.equals("rand");
            randomIcon.setVisibility(random ? View.VISIBLE : View.GONE);
            // The label reads "total" for rand and member packets and "each" for avg, because for
            // avg the amount typed is one share (see total()).
            totalLabel.setText(random || groupType.equals("member") ? R.string.group_money_total : R.string.group_money_every);
            // The tip joins the current type's rule with the prompt to switch to the other type.
            typeInfoView.setText(getString(random ? R.string.group_rule_tips_random : R.string.group_rule_tips_normal)
                    + getString(random ? R.string.group_change_normal : R.string.group_change_random));
            typeInfoView.setVisibility(groupType.equals("member") ? View.GONE : View.VISIBLE);
            // A member packet goes to one person, so both the type toggle and the count are
            // hidden.
            countLayout.setVisibility(groupType.equals("member") ? View.GONE : View.VISIBLE);
            // Changing the type changes how count and share are derived, so the limits are checked
            // again.
            check();
        }

        private double number(EditText input) {
            try {
                // Empty or malformed text counts as 0; for example "" and "." both give 0, while
                // "1." gives 1.0.
                return Double.parseDouble(input.getText().toString());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        private int count() {
            // The count is truncated, so "2.9" gives 2 and an empty field gives 0.
            return single || groupType.equals("member") ? 1 : (int) number(countInput);
        }

        /** The packet's total: an even packet's amount is each share's. */
        private double total() {
            // For avg, the amount typed is per share: 5 with count 3 gives a total of 15. For
            // rand, member and single packets the amount is already the total.
            return groupType.equals("avg") && !single ? number(amountInput) * count() : number(amountInput);
        }

        /**
         * Checks the amount and count against the settings' limits: shows the first problem and the total, and
         * lets the packet be sent only when there is none.
         */
        private boolean check() {
            double amount = number(amountInput);
            int count = count();
            // Only rand splits the amount, so 10 over 4 packets gives a share of 2.5. With count 0
            // the whole amount is used as the share, which avoids dividing by zero.
            double share = single || !groupType.equals("rand") ? amount : (count > 0 ? amount / count : amount);
            // A missing or unparsable limit becomes 0, and each limit check below is skipped while
            // its limit is 0.
            double max = parse(RPPreferenceManager.getInstance().getLimit());
            double min = parse(RPPreferenceManager.getInstance().getMinLimit());
            int maxCount = RPPreferenceManager.getInstance().getMaxPacketCount();
            String problem = null;
            // The checks run in order and only the first problem found is shown. A zero count is
            // reported only while the count field is visible and not empty, so an empty field
            // disables sending without a message.
            if (countInput != null && countLayout.getVisibility() == View.VISIBLE
                    && countInput.getText().length() > 0 && count < 1) {
                problem = getString(R.string.tip_money_count_zero);
            } else if (maxCount > 0 && count > maxCount) {
                problem = String.format(getString(R.string.tip_money_count_limit), maxCount);
            } else if (amountInput.getText().length() > 0 && amount == 0) {
                problem = getString(R.string.input_money_zero);
            } else if (max > 0 && share > max) {
                problem = String.format(getString(R.string.input_money_limited), formatAmount(max));
            } else if (amount > 0 && count > 0 && min > 0 && share < min) {
                problem = String.format(getString(R.string.input_money_limited_minimum), formatAmount(min));
            }
            popupView.setText(problem);
            popupView.setVisibility(problem == null ? View.GONE : View.VISIBLE);
            // The total is shown even while a problem is displayed.
            moneyView.setText(String.format(getString(R.string.detail_money_sign), formatAmount(total())));
            // Requiring a positive amount and count keeps the button disabled for empty inputs,
            // which raise no problem text.
            boolean ok = problem == null && amount > 0 && count > 0;
            sendButton.setEnabled(ok);
            return ok;
        }

        private static double parse(String text) {
            try {
                return Double.parseDouble(text);
            } catch (RuntimeException e) {
                return 0;
            }
        }

        @Override
        public void onClick(View v) {
            // Taps repeated too quickly are ignored, so one tap cannot request pay info twice.
            if (ClickUtils.isFastClick()) {
                return;
            }
            if (v.getId() == R.id.tv_type_info) {
                // The toggle only switches between rand and avg; the member type is set only
                // through the picker.
                groupType = groupType.equals("rand") ? "avg" : "rand";
                showGroupType();
            } else if (v.getId() == R.id.layout_members) {
                showMemberPicker();
            } else if (check()) {
                hideKeyboard();
                // The total is sent with two decimals: avg 5 × 3 becomes "15.00".
                redPacketInfo.redPacketAmount = formatAmount(total());
                String greeting = greetingInput.getText().toString().trim();
                // An empty greeting falls back to the input's hint text.
                redPacketInfo.redPacketGreeting = greeting.isEmpty() ? greetingInput.getHint().toString() : greeting;
                // A one-to-one packet is sent with an empty type.
                redPacketInfo.redPacketType = single ? "" : groupType;
                redPacketInfo.totalCount = count();
                // showPwdDialog and showNoPwdDialog hide this loading view when the presenter
                // answers.
                showLoading();
                ((SendPacketContract.Presenter) presenter).getPayInfo(redPacketInfo);
            }
        }

        /** The group's members after "anyone" ("$"); picking one makes a member packet for that member. */
        private void showMemberPicker() {
            final Dialog dialog = new Dialog(context);
            dialog.setContentView(R.layout.rp_activity_group_member);
            RecyclerView list = dialog.findViewById(R.id.contact_member);
            list.setLayoutManager(new LinearLayoutManager(context));
            GroupMemberAdapter adapter = new GroupMemberAdapter(context);
            ArrayList<RPUserBean> users = new ArrayList<>();
            RPUserBean anyone = new RPUserBean();
            // The "anyone" row takes adapter position 0, so each member sits one place later than
            // in members; the click handler subtracts 1.
            anyone.sortLetters = "$";
            anyone.userNickname = getString(R.string.tv_all_person);
            users.add(anyone);
            for (RedPacketInfo member : members) {
                RPUserBean user = new RPUserBean();
                user.sortLetters = letterOf(member);
                user.userNickname = name(member);
                user.userAvatar = member.toAvatarUrl;
                users.add(user);
            }
            adapter.setMembers(users);
            adapter.setOnMemberClickListener(new GroupMemberAdapter.OnMemberClickListener() {
                @Override
                public void onMemberClick(RPUserBean user, int position) {
                    // Choosing "anyone" clears the receiver fields and returns to a rand packet.
                    if (position == 0) {
                        groupType = "rand";
                        redPacketInfo.toUserId = null;
                        redPacketInfo.toNickName = null;
                        redPacketInfo.toAvatarUrl = null;
                    } else {
                        // members is in the same sorted order used to build the rows above, so
                        // position - 1 points to the member that was tapped.
                        RedPacketInfo member = members.get(position - 1);
                        groupType = "member";
                        redPacketInfo.toUserId = member.toUserId;
                        redPacketInfo.toNickName = name(member);
                        redPacketInfo.toAvatarUrl = member.toAvatarUrl;
                    }
                    // The chosen row's name is shown as the receiver, including the "anyone"
                    // label.
                    receiverView.setText(user.userNickname);
                    showGroupType();
                    dialog.dismiss();
                }
            });
            list.setAdapter(adapter);
            dialog.show();
        }

        @Override
        protected void send(RedPacketInfo info) {
            ((SendPacketContract.Presenter) presenter).sendRedPacket(info);
        }

        @Override
        protected void closePayDialogs() {
            if (pwdDialog != null) {
                // dismissAllowingStateLoss also closes the dialog after the state is saved.
                // Setting the field to null makes pay() create a new dialog next time.
                pwdDialog.dismissAllowingStateLoss();
                pwdDialog = null;
            }
            if (noPwdDialog != null) {
                noPwdDialog.dismissAllowingStateLoss();
                noPwdDialog = null;
            }
        }

        @Override
        public void showPwdDialog(RedPacketInfo info, PayInfo payInfo) {
            hideLoading();
            // Any open pay dialog is closed first, so only one is on screen at a time.
            closePayDialogs();
            pwdDialog = PayPasswordDialog.newInstance(info, payInfo, 0);
            showDialog(pwdDialog, "pwdPayDialog");
        }

        @Override
        public void showNoPwdDialog(RedPacketInfo info, PayInfo payInfo) {
            hideLoading();
            closePayDialogs();
            noPwdDialog = NoPwdPayDialog.newInstance(info, payInfo);
            showDialog(noPwdDialog, "noPwdPayDialog");
        }

        @Override
        public void sendPacketToChat(String packetId) {
            // The packet id is stored on the shared redPacketInfo before sent() is called.
            redPacketInfo.redPacketId = packetId;
            sent();
        }

        @Override
        public void sendPacketError(int status, String message) {
            // The status and message go to the base class's error dialog.
            showPayPwdErrorDialog(status, message);
        }

        @Override
        public void sendTransferToChat(String transferTime) {
        }

        @Override
        public void sendTransferError(int status, String message) {
        }

        /**
         * Shows the dialog for the chosen pay type again (or anew): the pay password or a card's SMS code, or
         * without a password (the change under the quota, Alipay, WeChat). A card being added (2) comes back
         * through onBankCardAdded.
         */
        @Override
        protected void pay(RedPacketInfo info, PayInfo payInfo) {
            int payType = payInfo.payType;
            // && binds tighter than ||, so this means type 1, or type 0 with a password set. Type
            // 0 without a password, 3 and 4 use the no-password dialog; any other type shows
            // nothing here.
            if (payType == 1 || payType == 0 && payInfo.hasPwd) {
                // An existing dialog that still has its window is shown again with the new pay
                // info; otherwise a new one is created.
                if (pwdDialog != null && pwdDialog.getDialog() != null) {
                    pwdDialog.getDialog().show();
                    pwdDialog.updatePayInfo(payInfo);
                } else {
                    showPwdDialog(info, payInfo);
                }
            } else if (payType == 0 || payType == 3 || payType == 4) {
                if (noPwdDialog != null && noPwdDialog.getDialog() != null) {
                    noPwdDialog.getDialog().show();
                    noPwdDialog.showContent();
                } else {
                    showNoPwdDialog(info, payInfo);
                }
            }
        }

        @Override
        public void onBankCardAdded(RedPacketInfo info, PayInfo payInfo) {
            // Once a card is added, payment goes on through the password dialog.
            showPwdDialog(info, payInfo);
        }
    }
}
