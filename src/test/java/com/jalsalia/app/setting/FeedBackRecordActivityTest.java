/*
 * Checks the feedback record screen against the user's feedbacks on the stub server. Each row
 * shows the question, the reply or a waiting text, and the time, and a swipe reloads the replies.
 * Rows are read through row, which forces a measure and layout so the recycler binds holders at
 * the requested positions. The second test holds the server's answer on a latch to show the list
 * changes only when the main looper runs, not on the network thread.
 */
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import stub.server.AppServer;
import stub.server.FeedbackRoutes.Feedback;

/** Native graphics with real drawing and view animations: the swipe's spinner animation ends in onRefresh. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedBackRecordActivityTest {

    /**
     * Lays the list out at 480 by 800 before asking for a holder, because
     * findViewHolderForAdapterPosition finds only laid-out rows.
     */
    private static String row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsRepliesOrTheWaitingTextAndSwipeRefreshes() throws Exception {
        // Set before the screen is built, so the swipe below runs through real animation and
        // drawing.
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
        // the network thread hands the answer to the main thread, which fills the list
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 2
                && HttpUtil.getClient().dispatcher().runningCallsCount() == 0);
        assertEquals("转账到账太慢", row(list, 0, R.id.tv_question));
        assertEquals("已加快处理", row(list, 0, R.id.tv_answer));
        // The expected time uses the same pattern and the JVM's default time zone, applied to the
        // epoch milliseconds given to the feedback.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1456989426000L)),
                row(list, 0, R.id.tv_time));
        // A feedback with no reply shows the fixed waiting text.
        assertEquals("系统暂未回复，请耐心等待。。。", row(list, 1, R.id.tv_answer));

        // The reply is set directly on the server's feedback, so only a reload can show it.
        waiting.replydesc = "下个版本加入";
        View swipe = activity.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // A drag of 590 pixels down at x 100, with events 10 ms apart and then a release, is meant
        // to pull the swipe layout far enough to refresh.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 60, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 600, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 600, 0));
        // Advances the main looper's clock by a second so the release animation can run to its
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestApp.waitUntil(() -> "下个版本加入".equals(row(list, 1, R.id.tv_answer)));
    }

    @Test
    public void theAnswerChangesTheListOnTheMainThreadOnly() throws Exception {
        AppServer server = AppServer.start();
        AppServer.User me = server.addUser("1001", "token-1001", "小明");
        me.feedbacks.add(new Feedback("转账到账太慢", 1456989426000L));
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);
        // the server answers once the screen is up
        CountDownLatch shown = new CountDownLatch(1);
        // Replacing the route lets the handler block the network thread on the latch, then answer
        // with the user's feedbacks.
        server.route("/app/sysOpinionback/auth/viewReplyOpinionbacks.json", request -> {
            shown.await();
            return AppServer.answer(1, "成功", me.feedbacks);
        });
        FeedBackRecordActivity activity = Robolectric.buildActivity(FeedBackRecordActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview);
        shown.countDown();
        // Waits up to 1500 × 20 ms = 30 s for the HTTP client to have no running calls, that is,
        // until the answer has been handled off the main thread.
        for (int i = 0; i < 1500 && HttpUtil.getClient().dispatcher().runningCallsCount() > 0; i++) {
            Thread.sleep(20);
        }
        // The list is still empty even though the call is done, because the main looper has not
        // run. Idling the looper delivers the answer into the list.
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
