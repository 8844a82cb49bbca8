/*
 * Holds a static handle to the running Application, starts EmojiGetter, and reads the saved token
 * through LoginHelper.
 */
package com.jalsalia.app;

import android.app.Application;

import com.jalsalia.app.login.LoginHelper;
import com.quaribex.EmojiGetter;

public class MyApp extends Application {

    private static MyApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set in onCreate, so getInstance returns null if it is called before the Application is
        // created.
        instance = this;
        EmojiGetter.getInstance().init(this);
    }

    public static MyApp getInstance() {
        return instance;
    }

    /** The signed-in user's token, as sign-in saved it. */
    public String getUserTicket() {
        return LoginHelper.getInstance().getToken(this);
    }
}
