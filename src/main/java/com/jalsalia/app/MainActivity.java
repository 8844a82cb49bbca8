package com.jalsalia.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalsalia.app.base.BaseActivity;

/** The launcher: one entry for each screen that no other screen of the app starts. */
public class MainActivity extends BaseActivity {

    private LinearLayout entries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        entries = (LinearLayout) findViewById(R.id.main_entries);
    }

    private void addEntry(String title, final Intent intent) {
        Button button = new Button(this);
        button.setText(title);
        button.setOnClickListener(v -> startActivity(intent));
        entries.addView(button);
    }
}
