/*
 * Glide helpers for loading pictures into an ImageView.
 */
package com.jalsalia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

public class GlideUtil {

    /** Loads the picture at url into imageView, cut to a circle. */
    public static void loadRoundImage(Context context, String url, final ImageView imageView) {
        // asBitmap and centerCrop give a bitmap cropped to fill the view, which setCircular then
        // rounds. The overridden setResource sets the circular drawable instead of the raw bitmap.
        Glide.with(context).load(url).asBitmap().centerCrop().into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable round = RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                round.setCircular(true);
                imageView.setImageDrawable(round);
            }
        });
    }
}
