/*
 * Stores the logged-in User and the last AppSettings as Gson JSON strings in one private
 * SharedPreferences file. It parses them again on every read, with no in-memory cache. isPremium,
 * loadBanner and getUserId all derive from these stored objects, so they change as soon as
 * saveSettings or saveLoginUser runs. Ad unit ids come from BuildConfig, and connectivity is read
 * from ConnectivityManager.
 */
package com.norverio.paperhunt;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.norverio.paperhunt.models.ItemAdUnit;
import com.norverio.paperhunt.models.User;
import com.norverio.paperhunt.models.response.AppSettings;

/**
 * Keeps the logged-in user and the settings the server sent for them, and answers the questions
 * every screen asks: the ad units, the connection, premium.
 */
public class Util {

    /**
     * Renaming the file or the keys hides earlier saved values. MainActivity would then find no
     * user and send the user to login.
     */
    private static final String PREFS = "paperhunt";
    private static final String KEY_USER = "login_user";
    private static final String KEY_SETTINGS = "app_settings";

    /**
     * Builds a fresh ItemAdUnit from the build-time ids on every call.
     */
    public static ItemAdUnit getAdUnit(Context context) {
        return new ItemAdUnit(BuildConfig.adAppId, BuildConfig.adUnitBanner, BuildConfig.adUnitInterstitial,
                BuildConfig.adUnitRewarded);
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, which counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Puts a banner into the layout, except for premium users.
     */
    public static void loadBanner(Context context, LinearLayout layout) {
        // Premium is read from the saved settings, so until the first settings fetch succeeds the
        // user gets banners.
        if (isPremium(context)) {
            return;
        }
        AdView adView = new AdView(context);
        // The unit id is set before loadAd, as AdView requires.
        adView.setAdUnitId(getAdUnit(context).getAdUnit());
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static boolean isPremium(Context context) {
        AppSettings settings = getSettings(context);
        // Boolean.TRUE.equals treats a null premium field as not premium instead of failing on
        // unboxing.
        return settings != null && Boolean.TRUE.equals(settings.getPremium());
    }

    public static User getLoginUser(Context context) {
        return read(context, KEY_USER, User.class);
    }

    public static String getUserId(Context context) {
        User user = getLoginUser(context);
        // Null when no user is stored; callers pass the value on to the server as it is.
        return user != null ? user.getUserId() : null;
    }

    public static void saveLoginUser(Context context, User user) {
        write(context, KEY_USER, user);
    }

    public static AppSettings getSettings(Context context) {
        return read(context, KEY_SETTINGS, AppSettings.class);
    }

    public static void saveSettings(Context context, AppSettings settings) {
        write(context, KEY_SETTINGS, settings);
    }

    /**
     * A missing key yields null rather than an empty object. Each call parses anew, so every read
     * returns a separate object built from the stored JSON.
     */
    private static <T> T read(Context context, String key, Class<T> type) {
        String json = prefs(context).getString(key, null);
        return json != null ? new Gson().fromJson(json, type) : null;
    }

    private static void write(Context context, String key, Object value) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // an immediate read sees the new value.
        prefs(context).edit().putString(key, new Gson().toJson(value)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
