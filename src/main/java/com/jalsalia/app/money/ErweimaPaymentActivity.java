/*
 * Shows the activity_erweima_payment layout and nothing else, with no fields or handlers.
 */
package com.jalsalia.app.money;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jalsalia.app.R;

public class ErweimaPaymentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima_payment);
    }
}
