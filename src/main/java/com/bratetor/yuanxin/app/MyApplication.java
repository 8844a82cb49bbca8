/*
 * Application subclass that adds no behavior and inherits every lifecycle callback unchanged.
 */
package com.bratetor.yuanxin.app;

import android.app.Application;

public class MyApplication extends Application {
}
