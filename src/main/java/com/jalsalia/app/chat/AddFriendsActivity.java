/*
 * Android screen that only inflates the activity_add_friends layout after BaseActivity setup; it
 * holds no state of its own.
 */
package com.jalsalia.app.chat;

import android.os.Bundle;

import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;

public class AddFriendsActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friends);
    }
}
