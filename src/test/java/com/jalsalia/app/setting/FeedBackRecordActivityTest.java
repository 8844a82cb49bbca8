package com.jalsalia.app.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratetor.yuanxin.util.HttpUtil;
import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stub.server.AppServer;
import stub.server.FeedbackRoutes.Feedback;

/** Native graphics with real drawing and view animations: the swipe's spinner animation ends in onRefresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackRecordActivityTest {

    private static String row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRepliesOrTheWaitingTextAndSwipeRefreshes() throws Exception {
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);
        AppServer.User me = AppServer.start().addUser("1001", "token-1001", "小明");
        Feedback answered = new Feedback("转账到账太慢", 1456989426000L);
        answered.replydesc = "已加快处理";
        Feedback waiting = new Feedback("希望增加夜间模式", 1457000000000L);
        me.feedbacks.add(answered);
        me.feedbacks.add(waiting);
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);

        FeedBackRecordActivity activity = TestApp.openEntry("反馈记录");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        // the list fills on the network thread, which then hands setRefreshing(false) to the main thread
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 2
                && HttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        assertEquals("转账到账太慢", row(list, 0, R.id.tv_question));
        assertEquals("已加快处理", row(list, 0, R.id.tv_answer));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1456989426000L)),
                row(list, 0, R.id.tv_time));
        assertEquals("系统暂未回复，请耐心等待。。。", row(list, 1, R.id.tv_answer));

        waiting.replydesc = "下个版本加入";
        View swipe = activity.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitUntil(() -> "下个版本加入".equals(row(list, 1, R.id.tv_answer)));
    }
}
