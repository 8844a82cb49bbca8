package com.easemob.redpacketsdk;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.bratetor.yuanxin.util.HttpUtil;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketsdk.presenter.SettingsPresenter;
import com.easemob.redpacketsdk.presenter.TokenPresenter;
import com.easemob.redpacketsdk.utils.RPPreferenceManager;
import com.jalsalia.app.MyApp;

/**
 * The packet part's entry: its request queue, the sign-in to the packet service for the app's user, and the
 * callbacks the app sets for the packet screens.
 */
public class RedPacket {

    /** Told of each packet or transfer that was sent, to put it into the chat. */
    public interface RPSendPacketCallback {
        void onSendPacketSuccess(RedPacketInfo redPacketInfo);
    }

    public interface RPOnClickListener {
        void onClosedButtonClick();
    }

    /** Gives the app's current user as a packet's sender (fromUserId, fromNickName, fromAvatarUrl). */
    public interface RPInitRedPacketCallback {
        RedPacketInfo initCurrentUserSync();
    }

    private static final RedPacket instance = new RedPacket();

    private RequestQueue requestQueue;
    private TokenPresenter tokenPresenter;
    private SettingsPresenter settingsPresenter;
    private RPSendPacketCallback sendPacketCallback;
    private RPOnClickListener onClickListener;
    private RPInitRedPacketCallback initRedPacketCallback;

    public static RedPacket getInstance() {
        return instance;
    }

    /** Queues a request; its URL goes through the setting app.server (HttpUtil.toServer). */
    public synchronized void addToRequestQueue(Request<?> request, String tag) {
        if (requestQueue == null) {
            requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String url) {
                    return HttpUtil.toServer(url);
                }
            })));
            requestQueue.start();
        }
        request.setTag(tag);
        // the queue keeps no cache, so a request never waits for an identical one in flight
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * Signs the app's user in to the packet service with the app's own token for that user, keeps the service's
     * token, then loads the service's settings.
     */
    public void initRPToken(String userId, final RPTokenCallback callback) {
        final SettingsPresenter settings = new SettingsPresenter();
        settings.attachView(new SettingsPresenter.SettingsListener() {
            @Override
            public void onSettingSuccess(String[] response) {
                callback.onSettingSuccess();
            }

            @Override
            public void onSettingError(String code, String message) {
                callback.onError(code, message);
            }
        });
        TokenPresenter token = new TokenPresenter();
        token.attachView(new TokenPresenter.TokenListener() {
            @Override
            public void onRPTokenSuccess(String token) {
                RPPreferenceManager.getInstance().setRPToken(token);
                callback.onTokenSuccess();
                settings.requestSettings();
            }

            @Override
            public void onRPTokenError(String code, String msg) {
                callback.onError(code, msg);
            }
        });
        tokenPresenter = token;
        settingsPresenter = settings;
        TokenData tokenData = new TokenData();
        tokenData.authMethod = "AUTH_METHOD_EASEMOB";
        tokenData.appUserId = userId;
        tokenData.appToken = MyApp.getInstance().getUserTicket();
        token.requestToken(tokenData);
    }

    /** The screen that asked for the token goes: its answers are dropped. */
    public void detachTokenPresenter() {
        if (tokenPresenter != null) {
            tokenPresenter.detach(false);
            settingsPresenter.detach(false);
        }
    }

    public RPSendPacketCallback getRPSendPacketCallback() {
        return sendPacketCallback;
    }

    public void setRPSendPacketCallback(RPSendPacketCallback callback) {
        sendPacketCallback = callback;
    }

    public RPOnClickListener getRPOnClickListener() {
        return onClickListener;
    }

    public void setRPOnClickListener(RPOnClickListener listener) {
        onClickListener = listener;
    }

    public RPInitRedPacketCallback getRPInitRedPacketCallback() {
        return initRedPacketCallback;
    }

    public void setRPInitRedPacketCallback(RPInitRedPacketCallback callback) {
        initRedPacketCallback = callback;
    }
}
