/*
 * Shows the payment layout; no views are bound or filled here.
 */
package com.jalsalia.app.money;

import android.os.Bundle;

import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;

public class PaymentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
    }
}
