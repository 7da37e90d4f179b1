/*
 * Application subclass that only calls the framework's onCreate and holds a developer-mode flag
 * that is off.
 */
package com.norverio.paperhunt.slideimg;

import android.app.Application;
import android.view.View;

public class AppData extends Application {
     public static final boolean DEVELOPER_MODE = false;
    View footerView;
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
