/*
 * Screen listing the user's friends, fetched from the server, for forwarding a message identified
 * by the incoming "myuserId" extra. Tapping a friend resolves the matching chat user and asks for
 * confirmation, then closes any open chat screen and opens a new one carrying the user name and
 * that id. The group link instead passes the same id to the group list screen. The list starts
 * empty and is filled when the asynchronous request answers.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.renlavex.handler.RemoteDataHandler;
import com.renlavex.modle.ResponseData;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.easeui.widget.EaseSidebar;
import com.jalsalia.adapter.ForwordAdapter;
import com.jalsalia.app.MyApp;
import com.jalsalia.app.R;
import com.jalsalia.bean.FriendListBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 创建单人聊天、创建群聊
 */

public class CreateChatActivity extends Activity {
    public String TAG = "CreateChatACtivity";
    /**
     * Id from the "myuserId" extra. It leaves as "groupuserid" for the group screen and as
     * "forward_msg_id" for the chat screen, and may be null if the extra is absent.
     */
    private String create_msg_id;
    private List<EaseUser> contactList;
    private LinearLayout createGroup;
    private ListView listView;
    private ForwordAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_chat);
        create_msg_id=getIntent().getStringExtra("myuserId");
        createGroup= findViewById(R.id.creategroup);
        createGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(CreateChatActivity.this,CreateGroupActivity.class);
                intent.putExtra("groupuserid",create_msg_id);
                startActivity(intent);
            }
        });
        listView = findViewById(R.id.listviewid);
        EaseSidebar sidebar = findViewById(R.id.sidebar);
        sidebar.setListView(listView);
        adapter = new ForwordAdapter(this);
        // The request is asynchronous, so the adapter attached below stays empty until the
        // response callback calls replaceAll.
        getFriendList();

        listView.setAdapter(adapter);
        //跳转聊天页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FriendListBean.DataBean selectUser = adapter.getItem(position);
                // The tapped friend's nickname is the key for looking up the chat user whose nick
                // the dialog shows and whose user name the chat screen receives.
                final EaseUser easeUser= DemoHelper.getInstance().getUserInfo(selectUser.getUsernick());
                new EaseAlertDialog(CreateChatActivity.this, null, getString(R.string.confirm_forward_to, easeUser.getNick()), null, new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        if (confirmed && easeUser != null) {
                            try {
                                // Any exception from closing an earlier chat screen is ignored so
                                // the forward still goes ahead.
                                ChatActivity.activityInstance.finish();
                            } catch (Exception e) {
                            }
                            Intent intent = new Intent(CreateChatActivity.this, ChatActivity.class);
                            intent.putExtra("userId", easeUser.getUsername());
                            intent.putExtra("forward_msg_id", create_msg_id);
                            startActivity(intent);
                            // Closing this screen keeps it out of the back stack once the chat
                            // opens.
                            finish();
                        }
                    }
                }, true).show();

            }
        });

    }

    /**
     * 返回按钮
     * @param view
     */
    public void back(View view){
        finish();
    }
    /**
     * Posts the session token to the friend list endpoint. Only a non-empty reply with status 1
     * replaces the adapter's rows; otherwise the list is left as it was.
     */
    private void getFriendList() {
        Map<String,String> param=new HashMap<>();
        param.put("token", MyApp.getInstance().getUserTicket());
        String url="https://api.example/app/friendship/auth/getListNew.json";
        RemoteDataHandler.asyncPost(url, param, this, true, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                if (listView!=null){
                    String json=data.getJson();
                    if (!TextUtils.isEmpty(json)){
                        Gson gson=new Gson();
                        FriendListBean friendListBean=gson.fromJson(json, FriendListBean.class);
                        int status=friendListBean.getStatus();
                        if (1==status){
                            List<FriendListBean.DataBean>list=friendListBean.getData();
                            adapter.replaceAll(list);

                        }
                    }
                }

            }
        });
    }

}
