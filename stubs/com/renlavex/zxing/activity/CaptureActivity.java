/*
 * Stand-in for the QR scanner screen (a camera device that can't be had here). It answers the action
 * ZxingConstants.ACTION: the text it is given (typed into its field, as the camera would read it) goes back to the
 * caller under ZxingConstants.RESULT.
 */
package com.renlavex.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renlavex.zxing.ZxingConstants;

public class CaptureActivity extends Activity {

    private EditText text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        text = new EditText(this);
        text.setId(android.R.id.edit);
        text.setHint("scanned text");
        Button done = new Button(this);
        done.setId(android.R.id.button1);
        done.setText("OK");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, new Intent().putExtra(ZxingConstants.RESULT, text.getText().toString()));
                finish();
            }
        });
        layout.addView(text);
        layout.addView(done);
        setContentView(layout);
    }
}
