/*
 * Common base for activities; its onCreate only forwards to the AppCompatActivity implementation
 * and adds no setup of its own.
 */
package com.bratetor.yuanxin.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

}
