/*
 * Inflates the activity_complain layout on creation and adds nothing else to BaseActivity.
 */
package com.jalsalia.app.setting;

import android.os.Bundle;

import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;

public class ComplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain);
    }
}
