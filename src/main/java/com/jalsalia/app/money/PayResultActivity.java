/*
 * Shows the result of a payment. After the layout is inflated and its views are bound, it fills
 * the amount and payee text from the launching Intent's "price" and "nick" string extras. The top
 * bar's right button closes this screen and opens MainActivity.
 */
package com.jalsalia.app.money;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jalsalia.app.MainActivity;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.ui.TopBar;

public class PayResultActivity extends BaseActivity {


    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.tv_paymoney)
    TextView tvPaymoney;
    @Bind(R.id.tv_fukuangfanshi)
    TextView tvFukuangfanshi;
    @Bind(R.id.tv_payment_method)
    TextView tvPaymentMethod;
    @Bind(R.id.tv_payee)
    TextView tvPayee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        // Binding must follow setContentView, because the views are looked up in the layout it
        // installs; until then the fields stay null.
        ButterKnife.bind(this);

        Intent intent = getIntent();

        // Either extra is null if the sender did not supply it, and TextView.setText then shows
        // empty text.
        String price = intent.getStringExtra("price");
        final String nick = intent.getStringExtra("nick");
        tvPaymoney.setText(price);
        tvPayee.setText(nick);



        topBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calling finish takes this result screen off the back stack, so pressing Back
                // from MainActivity does not return here.
                finish();
                startActivity(new Intent(PayResultActivity.this, MainActivity.class));
            }
        });


    }
}
