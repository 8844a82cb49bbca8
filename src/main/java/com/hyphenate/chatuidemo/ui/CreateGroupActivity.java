/*
 * Screen listing the groups the user belongs to, loaded from the server, so that a message id
 * received as "groupuserid" can be forwarded to a group. Selecting a group looks up chat user info
 * under the group's chat name and shows a confirmation. On approval it closes any open chat screen
 * and opens a chat with that user name and the id as "forward_msg_id". The list is empty until the
 * asynchronous request returns, and failures are reported with toasts.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renlavex.common.Constants;
import com.renlavex.handler.RemoteDataHandler;
import com.renlavex.modle.ResponseData;
import com.renlavex.utils.CommonUtils;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.jalsalia.adapter.ChatGroupAdapter;
import com.jalsalia.app.MyApp;
import com.jalsalia.app.R;
import com.jalsalia.bean.GroupBean;
import com.jalsalia.bean.GroupListBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class CreateGroupActivity extends AppCompatActivity {
    public String TAG = "CreateChatACtivity";
    /**
     * Set from the "groupuserid" extra, which the single-chat screen fills with its own forward
     * id.
     */
    private String create_grp_id;
    private List<EaseUser> contactList;
    private LinearLayout createGroup;
    private ListView listView;
    private ChatGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group);
        create_grp_id = getIntent().getStringExtra("groupuserid");
        listView = findViewById(R.id.listviewid);
        EaseSidebar sidebar = findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        adapter = new ChatGroupAdapter(this);
        getMyGroupList();
        listView.setAdapter(adapter);
        //跳转聊天页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GroupBean selectGroup = adapter.getItem(position);
                // The group's chat name is the lookup key, and the result may be null when no user
                // info matches.
                final EaseUser easeUser = DemoHelper.getInstance().getUserInfo(selectGroup.getGroupchatname());
                // With no match the dialog shows the raw group chat name, so a group whose name
                // has no user entry still gets a readable prompt.
                new EaseAlertDialog(CreateGroupActivity.this, null, getString(R.string.confirm_forward_to, easeUser != null ? easeUser.getNick() : selectGroup.getGroupchatname()), null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        // An unmatched group therefore closes the dialog without opening a chat,
                        // even when confirmed.
                        if (confirmed && easeUser != null) {
                            try {
                                // A failure to close an earlier chat screen is ignored so the new
                                // chat still opens.
                                ChatActivity.activityInstance.finish();
                            } catch (Exception e) {
                            }
                            Intent intent = new Intent(CreateGroupActivity.this, ChatActivity.class);
                            intent.putExtra("userId", easeUser.getUsername());
                            intent.putExtra("forward_msg_id",create_grp_id);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, true).show();
            }
        });
    }
    /**
     * Posts the session token to the group list endpoint and fills the adapter from the reply's
     * data list when the status is 1.
     */
    public void getMyGroupList() {
        Map<String, String> param = new HashMap<>();
        param.put("token", MyApp.getInstance().getUserTicket());
        String url = "https://api.example/app/groupchat/auth/myGroupList.json";
        RemoteDataHandler.asyncPost(url, param, this, true, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // A null or empty reply is treated as a connection failure.
                if (CommonUtils.isStringNull(json)) {
                    Toast.makeText(CreateGroupActivity.this, Constants.CONNECT_SERVER_FAILED, Toast.LENGTH_SHORT).show();
                } else {
                    Gson gson = new Gson();
                    GroupListBean groupListBean = gson.fromJson(json, GroupListBean.class);
                    int status = groupListBean.getStatus();
                    if (1 == status) {
                        List<GroupBean> list = groupListBean.getData().getList();
                        final ArrayList<GroupBean> dataList = new ArrayList<>();
                        // Without a scheduler this emission runs on the calling thread, so
                        // dataList holds every non-null group before replaceAll below. Null
                        // entries are dropped, so [g1, null, g2] gives [g1, g2].
                        Observable.from(list).subscribe(new Action1<GroupBean>() {
                            @Override
                            public void call(GroupBean group) {
                                if (group != null) {
                                    dataList.add(group);
                                }
                            }
                        });
                        adapter.replaceAll(dataList);
                        return;
                    } else {
                        // Any status other than 1 leaves the current list unchanged and only shows
                        // this message.
                        Toast.makeText(CreateGroupActivity.this, "群组信息无法获取", Toast.LENGTH_SHORT).show();
                    }
                }
            }

        });
    }
    /**
     * 返回按钮
     * @param view
     */
    public void back(View view) {
        finish();
    }

}
