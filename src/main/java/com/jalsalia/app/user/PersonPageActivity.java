/*
 * Fetches one user's profile from the server and fills the bound views with it. onCreate binds the
 * views, takes the user id from the userId extra or else the signed-in user, and calls
 * getPersonPage, which posts token and userId. The body is read inside the callback, then parsed
 * and applied on the UI thread. Status 1 hands the data object to showPerson and reveals the
 * StateLayout's content. Another status, a malformed body or a network failure shows the
 * StateLayout's no-data text instead.
 */
package com.jalsalia.app.user;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratetor.yuanxin.util.HttpUtil;
import com.bumptech.glide.Glide;
import com.jalsalia.app.R;
import com.jalsalia.app.base.BaseActivity;
import com.jalsalia.app.login.LoginHelper;
import com.jalsalia.util.GlideUtil;
import com.jalsalia.util.StateLayout;
import com.jalsalia.util.UserInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

/** A user's page (extra userId; without it, the signed-in user's own page), as the server holds it. */
public class PersonPageActivity extends BaseActivity {

    /**
     * Injected by ButterKnife.bind in onCreate; these fields are null before that call, so nothing
     * may touch them earlier.
     */
    @Bind(R.id.iv_person_bg)
    ImageView ivPersonBg;
    @Bind(R.id.iv_person_icon)
    ImageView ivPersonIcon;
    @Bind(R.id.tv_nick_name)
    TextView tvNickName;
    @Bind(R.id.tv_place)
    TextView tvPlace;
    @Bind(R.id.tv_job)
    TextView tvJob;
    @Bind(R.id.tv_focus)
    TextView tvFocus;
    @Bind(R.id.btn_follow)
    Button btnFollow;
    @Bind(R.id.tv_phone_num)
    TextView tvPhoneNum;
    @Bind(R.id.tv_area)
    TextView tvArea;
    @Bind(R.id.tv_sign_title)
    TextView tvSignTitle;
    @Bind(R.id.tv_sign)
    TextView tvSign;
    @Bind(R.id.iv_thumb_1)
    ImageView ivThumb1;
    @Bind(R.id.iv_thumb_2)
    ImageView ivThumb2;
    @Bind(R.id.iv_thumb_3)
    ImageView ivThumb3;
    @Bind(R.id.btn_add_to_contact_list)
    Button btnAddToContactList;
    @Bind(R.id.iv_finish)
    ImageView ivFinish;
    @Bind(R.id.iv_more)
    ImageView ivMore;
    @Bind(R.id.rl_phone)
    RelativeLayout rlPhone;
    @Bind(R.id.state_layout)
    StateLayout stateLayout;
    @Bind(R.id.iv_gender)
    ImageView ivGender;
    @Bind(R.id.rl_ablum)
    RelativeLayout rlAblum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_page);
        ButterKnife.bind(this);
        String userId = getIntent().getStringExtra("userId");
        if (userId == null) {
            userId = LoginHelper.getInstance().getUserid(this);
        }
        getPersonPage(userId);
    }

    private void getPersonPage(String userId) {
        RequestBody requestBody = new FormBody.Builder()
                .add("token", LoginHelper.getInstance().getToken(this))
                .add("userId", userId)
                .build();
        HttpUtil.sendOkHttpPostRequest("https://app.example/app/mbuser/personPage.json", requestBody,
                new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        runOnUiThread(() -> stateLayout.showNoDataView("网络连接失败"));
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body string is read here in the callback. Only the parsing and the
                        // view updates are posted to the UI thread.
                        final String body = response.body().string();
                        runOnUiThread(() -> {
                            try {
                                JSONObject jsonObject = new JSONObject(body);
                                // getInt throws JSONException when status is missing or not a
                                // number, and getJSONObject throws when data is missing. Both
                                // cases fall into the catch below.
                                if (jsonObject.getInt("status") == 1) {
                                    showPerson(jsonObject.getJSONObject("data"));
                                    stateLayout.showContenView();
                                } else {
                                    stateLayout.showNoDataView(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                // A malformed body is reported with the same text as a network
                                // failure.
                                stateLayout.showNoDataView("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Uses opt getters throughout, so a missing field becomes an empty string or 0 instead of an
     * error. For example, no fans field shows "粉丝 0".
     */
    private void showPerson(JSONObject person) {
        tvNickName.setText(person.optString("userNick"));
        UserInfoUtil.setGenderIcon(person.optInt("userSex"), ivGender);
        GlideUtil.loadRoundImage(this, person.optString("userPic"), ivPersonIcon);
        // The same userPic URL feeds both the round avatar and the full background image.
        Glide.with(this).load(person.optString("userPic")).into(ivPersonBg);
        tvPlace.setText(person.optString("branchName"));
        tvJob.setText(person.optString("jobName"));
        tvFocus.setText("粉丝 " + person.optInt("fans"));
        tvArea.setText(person.optString("area"));
        tvSign.setText(person.optString("sign"));
        String phone = person.optString("phone");
        tvPhoneNum.setText(phone);
        // The phone row is hidden when phone is missing or empty.
        rlPhone.setVisibility(phone.isEmpty() ? View.GONE : View.VISIBLE);
        JSONArray photos = person.optJSONArray("photos");
        ImageView[] thumbs = {ivThumb1, ivThumb2, ivThumb3};
        // The album row shows only when photos has at least one entry.
        rlAblum.setVisibility(photos == null || photos.length() == 0 ? View.GONE : View.VISIBLE);
        // Fills at most three thumbnails in order. With two photos, thumbs 1 and 2 load photos 0
        // and 1, and thumb 3 turns INVISIBLE, keeping its space. Photos past the third are not
        // shown.
        for (int i = 0; i < thumbs.length; i++) {
            if (photos != null && i < photos.length()) {
                thumbs[i].setVisibility(View.VISIBLE);
                Glide.with(this).load(photos.optString(i)).into(thumbs[i]);
            } else {
                thumbs[i].setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Only the back icon is wired, and it closes the page.
     */
    @OnClick(R.id.iv_finish)
    public void onViewClicked(View view) {
        finish();
    }
}
