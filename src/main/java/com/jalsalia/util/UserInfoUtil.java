package com.jalsalia.util;

import android.widget.ImageView;

import com.jalsalia.app.R;

public class UserInfoUtil {

    /** Shows the gender icon of sex (1 male, 2 female); any other value shows none. */
    public static void setGenderIcon(int sex, ImageView imageView) {
        if (sex == 1) {
            imageView.setImageResource(R.mipmap.ic_gender_male);
        } else if (sex == 2) {
            imageView.setImageResource(R.mipmap.ic_gender_female);
        } else {
            imageView.setImageDrawable(null);
        }
    }
}
