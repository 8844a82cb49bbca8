/*
 * Shows a payment QR code for the current user. onCreate binds the views and writes the payee name
 * from the "userNick" extra, highlighted in red, into the tip. It then requests the code content
 * from the server using the user's ticket. On status 1 the returned string is encoded into a QR
 * bitmap, drawn onto a white background and shown in the ImageView; a non-1 status or a request
 * failure shows a toast.
 */
package com.jalsalia.app.mine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.zxing.WriterException;
import com.renlavex.common.Constants;
import com.renlavex.utils.CommonUtils;
import com.renlavex.zxing.encoding.EncodingHandler;
import com.jalsalia.app.MyApp;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.bean.ErJiaMi;
import com.jalsalia.constants.HttpInterface;
import com.jalsalia.ui.TopBar;
import com.jalsalia.util.RetrofitHttp;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReceivablesActivity extends BaseActivity {


    /**
     * These three fields are filled by ButterKnife.bind in onCreate and stay null until then.
     */
    @Bind(R.id.top_bar)
    TopBar topBar;
    @Bind(R.id.iv_receivables)
    ImageView ivReceivables;
    @Bind(R.id.tv_tip_name)
    TextView tvTipName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables);
        // Must come after setContentView, because the views are looked up in the inflated layout.
        ButterKnife.bind(this);

        // A missing extra gives null, which string concatenation turns into the text "null" in the
        // tip.
        String userNick = getIntent().getStringExtra("userNick");
        //向XXX付款
        String tip = "i想你扫一扫,向<font color='#FF0000'>"+userNick+"</font>付款";
        // Html.fromHtml turns the font tag into a red span around the nickname.
        tvTipName.setText(Html.fromHtml(tip));

        requestErweima();
    }

    /**
     * 请求二维码内容
     */
    private void requestErweima() {
        // A new default OkHttpClient is built on every call of this method.
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        HttpInterface httpInterface = RetrofitHttp.getRetrofit(okHttpClient);
        Call<ErJiaMi> call = httpInterface.getReceiveErWeiMa(MyApp.getInstance().getUserTicket());
        call.enqueue(new Callback<ErJiaMi>() {
            @Override
            public void onResponse(Call<ErJiaMi> call, Response<ErJiaMi> response) {
                ErJiaMi er = response.body();
                // A null body is treated as status 0, so it takes the same error path as any non-1
                // status.
                int status = er != null ? er.getStatus() : 0;
                if (1 == status) {
                    String data = er.getData();
                    createErWeiMa(data);
                } else {
                    toast("请求错误,status不为1");
                }
            }

            @Override
            public void onFailure(Call<ErJiaMi> call, Throwable t) {
                toast(Constants.CONNECT_SERVER_FAILED);
            }
        });
    }

    /**
     * 创建二维码
     *
     * @param erCodeContent 二维码内容
     */
    private void createErWeiMa(String erCodeContent) {
        Log.w("ReceivablesActivity", "createErWeiMa: " + erCodeContent);
        try {
            // The requested size is 75dp converted to pixels for this screen's density.
            Bitmap qrBitmap = EncodingHandler.createQRCode(erCodeContent, CommonUtils.dip2px(this, 75));

            if (qrBitmap != null) {
                // Copies the code onto an opaque white canvas so any transparent pixels of the QR
                // bitmap show as white instead of the ImageView's background.
                Bitmap bmp = Bitmap.createBitmap(qrBitmap.getWidth(), qrBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bmp);
                canvas.drawColor(Color.WHITE);
                canvas.drawBitmap(qrBitmap, 0, 0, new Paint());
                ivReceivables.setImageBitmap(bmp);
            } else {
                Toast.makeText(this, "二维码生成错误", Toast.LENGTH_SHORT).show();
            }
        }catch (WriterException e){
            // An encoding failure is only logged: the image stays empty and no toast is shown.
            e.printStackTrace();
        }

    }
}
