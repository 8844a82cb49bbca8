/*
 * Hosts the packet wallet and the screens pushed over it, and keeps the title bar in step with the
 * back stack. initViews finds or creates the wallet fragment under "tag_change", puts the wallet
 * title in titles, and registers a back-stack listener. On a push the listener records the title
 * the new screen last set through setTitleText; on a pop it trims titles and restores the title of
 * the new level. onBackPressed reads what the screen on top changed before popping it, then passes
 * that state to the wallet fragment.
 */
package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.redpacketsdk.RedPacket;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.netstatus.NetworkStatus;
import com.easemob.redpacketui.ui.base.RPBaseActivity;
import com.easemob.redpacketui.ui.dialog.CardListFragment;
import com.easemob.redpacketui.ui.dialog.ChangeFragment;
import com.easemob.redpacketui.ui.dialog.IdVerifyFragment;
import com.easemob.redpacketui.widget.RPTitleBar;

import java.util.ArrayList;

/**
 * The packet wallet: hosts ChangeFragment, and the screens it adds on top of itself, in change_fragment_container.
 * The title follows the screen on top; leaving the card list or the identity screen tells the wallet what changed.
 */
public class RPChangeActivity extends RPBaseActivity implements ChangeFragment.UpdateSubTitleListener {

    private RPTitleBar titleBar;
    /**
     * The last title set; the back-stack listener stores it as the title of a screen that was just
     * pushed.
     */
    private String title;
    private ChangeFragment changeFragment;
    /** The title of each level of the back stack (0 is the wallet itself). */
    private final ArrayList<String> titles = new ArrayList<>();

    @Override
    protected void onPrepare(Bundle savedInstanceState) {

    }

    @Override
    protected void onNetworkStatusChanged(NetworkStatus.NetworkStatusListener listener) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_activity_change;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // May be null here; the next step can still fill it for a screen opened while sending a
        // packet.
        RedPacketInfo redPacketInfo = getIntent().getParcelableExtra("red_packet_info");
        // Opened from a packet whose payment found too little change: the wallet is the packet screens' user's.
        if (redPacketInfo == null && "from_send_packet".equals(getIntent().getStringExtra("extra_from_type"))
                && RedPacket.getInstance().getRPInitRedPacketCallback() != null) {
            // Used only when the intent carried no packet info and the host has registered an init
            // callback.
            redPacketInfo = RedPacket.getInstance().getRPInitRedPacketCallback().initCurrentUserSync();
        }
        titleBar = findViewById(R.id.change_title_bar);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The right-hand text is found as the first child of right_text_layout, so that layout
        // must keep it at index 0.
        TextView rightText = (TextView) ((ViewGroup) findViewById(R.id.right_text_layout)).getChildAt(0);
        rightText.setText(R.string.add_bankcard);
        // The click looks up the card list by tag "tag_card_list"; the back-stack listener shows
        // this text when the card list is on top.
        titleBar.setRightTextLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CardListFragment) getSupportFragmentManager().findFragmentByTag("tag_card_list")).openAddCard();
            }
        });
        // Index 0 holds the wallet's own title, and it must exist before the back-stack listener
        // runs, since that listener reads titles.get(level).
        titles.add(getString(R.string.title_small_change));
        setTitleText(titles.get(0));
        // Runs after titleBar is assigned; the subtitle appears only if the settings already hold
        // an owner name.
        updateSubTitle();

        final FragmentManager fragmentManager = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the wallet fragment under its
        // tag, so it is looked up before a new one is made, which avoids a second copy.
        changeFragment = (ChangeFragment) fragmentManager.findFragmentByTag("tag_change");
        if (changeFragment == null) {
            changeFragment = ChangeFragment.newInstance(redPacketInfo);
            fragmentManager.beginTransaction().add(R.id.change_fragment_container, changeFragment, "tag_change").commit();
        }
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // The level counts back-stack entries: the wallet with the card list on top is
                // level 1.
                int level = fragmentManager.getBackStackEntryCount();
                // A push makes the count reach titles.size(): with titles [wallet], pushing the
                // card list gives level 1, so the current title becomes index 1.
                if (level >= titles.size()) {
                    // a screen was added: the title it set is its own
                    titles.add(title);
                    return;
                }
                // On a pop, titles above the new level are dropped: titles [wallet, cards, add] at
                // level 1 leave [wallet, cards].
                while (titles.size() > level + 1) {
                    titles.remove(titles.size() - 1);
                }
                setTitleText(titles.get(level));
                // Entry level - 1 is the one now on top; the add-card text is shown only when that
                // entry is the card list.
                setRightTitleVisible(level > 0 && "tag_card_list".equals(fragmentManager.getBackStackEntryAt(level - 1).getName()));
                // The subtitle belongs to the wallet level alone.
                setSubTitleVisible(level == 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        // The name of the entry about to be popped, or null when only the wallet is showing.
        String top = count == 0 ? null : fragmentManager.getBackStackEntryAt(count - 1).getName();
        // -1 means the wallet has nothing to update.
        int bindState = -1;
        if ("tag_card_list".equals(top)) {
            // 0: the last card was removed, 1: a first card was added
            bindState = ((CardListFragment) fragmentManager.findFragmentByTag(top)).emptyState;
        } else if ("tag_verify_identity".equals(top) && ((IdVerifyFragment) fragmentManager.findFragmentByTag(top)).verifyPassed) {
            bindState = 2;
        }
        // The state is read before this pop because the pop removes that fragment from the
        // manager.
        super.onBackPressed();
        if (bindState != -1) {
            // changeFragment is set in initViews, either found by its tag or created there.
            changeFragment.updateBindState(bindState);
        }
    }

    @Override
    protected View getTargetView() {
        return findViewById(R.id.change_fragment_container);
    }

    @Override
    protected void onRetry() {

    }

    @Override
    protected boolean needsNetworkCheck() {
        return false;
    }

    /**
     * The title is kept in a field so the back-stack listener can record it when a screen is
     * pushed.
     */
    public void setTitleText(String title) {
        this.title = title;
        titleBar.setTitle(title);
    }

    public void setRightTitleVisible(boolean visible) {
        titleBar.setRightTextLayoutVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSubTitleVisible(boolean visible) {
        // Even when asked to show, the subtitle stays hidden while there is no owner name for it
        // to name.
        titleBar.setSubTitleVisibility(visible && !TextUtils.isEmpty(RPPreferenceManager.getInstance().getOwnerName())
                ? View.VISIBLE : View.GONE);
    }

    /** The subtitle names who provides the packet service, once the settings have told it. */
    @Override
    public void updateSubTitle() {
        String ownerName = RPPreferenceManager.getInstance().getOwnerName();
        if (!TextUtils.isEmpty(ownerName)) {
            titleBar.setSubTitle(String.format(getString(R.string.subtitle_content), ownerName));
        }
        // Visibility is applied again for the current level, so an owner name that arrives late is
        // shown only on the wallet level.
        setSubTitleVisible(getSupportFragmentManager().getBackStackEntryCount() == 0);
    }
}
