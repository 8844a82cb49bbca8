/*
 * Puts two users with credit gains on AppServer, opens the credit screen from the launcher as the
 * first user, and checks that user's summary, the list of other users, and the record screen
 * opened from the top bar.
 */
package com.jalsalia.app.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalsalia.app.R;
import com.jalsalia.app.TestApp;
import com.jalsalia.ui.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.server.AppServer;
import stub.server.CreditRoutes.Gain;

@RunWith(RobolectricTestRunner.class)
public class CreditActivityTest {

    @Test
    public void showsOwnCreditAndEveryonesCreditAndOpensTheRecord() throws Exception {
        AppServer server = AppServer.start();
        AppServer.User me = server.addUser("1001", "token-1001", "小明");
        // sex, grade, branch and job name feed the gender icon, the grade text and the job line
        // checked below.
        me.sex = 1;
        me.grade = 3;
        me.gains.add(new Gain("签到积分", 30, "2024-05-01 09:00:00"));
        me.gains.add(new Gain("登录积分", 12, "2024-05-02 09:00:00"));
        AppServer.User other = server.addUser("1002", "token-1002", "小红");
        other.sex = 2;
        other.branchName = "研发部";
        other.jobName = "工程师";
        other.gains.add(new Gain("评论积分", 50, "2024-05-03 09:00:00"));
        TestApp.signIn(RuntimeEnvironment.getApplication(), me);

        CreditActivity activity = TestApp.openEntry("钱币诚信值");
        TextView credit = (TextView) activity.findViewById(R.id.tv_credit);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_credit);
        ImageView avatar = (ImageView) activity.findViewById(R.id.iv_icon);
        // The own credit 42 is the sum 30 + 12 of the signed-in user's gains. The list is expected
        // to hold two items, and the wait also covers the avatar image loading.
        TestApp.waitUntil(() -> "42".equals(credit.getText().toString()) && list.getAdapter().getItemCount() == 2
                && avatar.getDrawable() != null);
        assertEquals("小明", ((TextView) activity.findViewById(R.id.tv_person_name)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.iv_gender)).getDrawable());

        // A RecyclerView binds view holders only during layout, so it is measured and laid out at
        // 480 by 800 by hand before findViewHolderForAdapterPosition can return one.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小红", ((TextView) first.findViewById(R.id.tv_person_name)).getText().toString());
        // The job line joins branch name and job name with an underscore.
        assertEquals("研发部_工程师", ((TextView) first.findViewById(R.id.tv_job)).getText().toString());
        assertEquals("50", ((TextView) first.findViewById(R.id.tv_credit)).getText().toString());

        TopBar topBar = (TopBar) activity.findViewById(R.id.top_bar);
        // The top bar's second child opens the record screen, which is expected to receive the sum
        // as the string extra creditsum.
        topBar.getChildAt(1).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(CreditRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("42", record.getStringExtra("creditsum"));
    }
}
