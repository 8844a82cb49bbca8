/*
 * Receives an image download's outcome: a Bitmap or File on success, else failure.
 */
package com.hyphenate.easeui.imageshowdown;

import android.graphics.Bitmap;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(Bitmap bitmap);

    void onDownLoadSuccess(File file);

    void onDownLoadFailed();
}
