/*
 * Shows a lucky red-envelope screen for one award passed in by the launching intent, and lets the
 * user claim it or close the screen. onCreate reads the award id and grade from the intent extras,
 * picks an image by grade, then wires the listeners. Tapping the image posts the award id to the
 * award-take endpoint, and a status of 1 opens the wallet screen and finishes. The server's
 * message is shown as a toast on the UI thread, or a connection-failed notice on network or JSON
 * errors.
 */
package com.jalsalia.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalsalia.app.money.MineWalletActivity;
import com.bratetor.yuanxin.util.HttpUtil;
import com.renlavex.common.Constants;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckActivity extends Activity {

    private ImageView btn_close;

    private ImageView iv_luck;

    /**
     * Sent as the form field "awardId"; it is 0 when the extra is absent.
     */
    private long awardId;

    /**
     * Only selects the image in onCreate. Grades 1 to 6 map to specific images.
     */
    private int awardGrade;

    private double awardMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luck);

        Intent intent = getIntent();
        awardId = intent.getLongExtra("awardId", 0);
        awardGrade = intent.getIntExtra("awardGrade", 0);
        awardMoney = intent.getDoubleExtra("awardMoney", 0);

        btn_close = findViewById(R.id.btn_close);
        iv_luck = findViewById(R.id.iv_luck);

        // For example, grade 3 shows third_luck_red, while grade 7 or a missing extra (0) falls to
        // default_luck.
        switch (awardGrade){
            case 1:iv_luck.setImageResource(R.mipmap.first_luck_red);break;
            case 2:iv_luck.setImageResource(R.mipmap.second_luck_red);break;
            case 3:iv_luck.setImageResource(R.mipmap.third_luck_red);break;
            case 4:iv_luck.setImageResource(R.mipmap.ordinary_luck_red);break;
            case 5:iv_luck.setImageResource(R.mipmap.special);break;
            case 6:iv_luck.setImageResource(R.mipmap.leader);break;
            default: iv_luck.setImageResource(R.mipmap.default_luck);break;
        }

        // Must run after both findViewById calls, because the listeners read the iv_luck and
        // btn_close fields.
        setListener();
    }

    private void setListener() {
        iv_luck.setOnClickListener((v)->{
            // 领取红包
            RequestBody requestBody = new FormBody.Builder()
                    .add("awardId", awardId + "")
                    .build();
            // The callback runs off the main thread, so every toast is posted through
            // runOnUiThread.
            HttpUtil.sendOkHttpPostRequest("https://luckapp.example/app/mbAwardUser/awardTake.json", requestBody, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(() -> Toast.makeText(LuckActivity.this, Constants.CONNECT_SERVER_FAILED, Toast.LENGTH_SHORT).show());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseText = response.body().string();
                    JSONObject jo = null;
                    try {
                        jo = new JSONObject(responseText);
                        // getInt and getString throw JSONException when a key is missing, which
                        // leads to the connection-failed toast below.
                        int status = jo.getInt("status");
                        final String message = jo.getString("message");

                        if(1 == status){
                            // 领取成功, 跳转钱包页面
                            Intent intent = new Intent(LuckActivity.this, MineWalletActivity.class);
                            LuckActivity.this.startActivity(intent);
                            finish();
                        }

                        // Runs after the status check, so the server message appears on both
                        // success and failure.
                        LuckActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(LuckActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        });
                    } catch (JSONException e) {
                        runOnUiThread(() -> Toast.makeText(LuckActivity.this, Constants.CONNECT_SERVER_FAILED, Toast.LENGTH_SHORT).show());
                    }
                }
            });
        });

        btn_close.setOnClickListener((v)->{
            // Closes the screen without sending a claim request.
            this.finish();
        });
    }
}
