/*
 * Tests of the login screen and of what MainActivity does with or without a saved user.
 * typeAndLogin fills both fields and taps login; each test then settles and checks the recorded
 * request, the saved user, the toasts and the next started activity. The last two tests check that
 * settings from setting.php are stored and that premium leaves the banner container empty.
 */
package com.norverio.paperhunt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norverio.paperhunt.activities.LoginActivity;
import com.norverio.paperhunt.models.response.AppSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

public class LoginTest extends ServerTestBase {

    /**
     * Returns the activity so tests can check whether it is finishing and which intent it started.
     */
    private LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    @Test
    public void loginSavesTheUserAndOpensHome() throws Exception {
        reply("login.php", "{'status':true,'msg':'Welcome','user':{'user_id':'7','name':'Asha Rao','phone':'9000000001'}}");
        LoginActivity login = typeAndLogin("9000000001", "pass123");
        settle();

        RecordedRequest sent = request("login.php");
        // The body is form-encoded with phone before password.
        assertEquals("phone=9000000001&password=pass123", sent.getBody().readUtf8());
        // getHandshake() is non-null only for a request that arrived over TLS.
        assertNotNull("sent over TLS", sent.getHandshake());
        assertEquals("7", Util.getUserId(context));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmptyFieldSendsNothing() throws Exception {
        // The password is empty, and the request count of 0 below shows the check stops the login
        // before any call.
        LoginActivity login = typeAndLogin("9000000001", "");
        settle();

        assertEquals("Please enter phone and password!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() throws Exception {
        reply("login.php", "{'status':false,'msg':'Invalid phone or password'}");
        LoginActivity login = typeAndLogin("9000000001", "wrong");
        settle();

        assertEquals("Invalid phone or password", ShadowToast.getTextOfLatestToast());
        // A refused login saves no user.
        assertNull(Util.getLoginUser(context));
        assertFalse(login.isFinishing());
    }

    @Test
    public void homeWithoutAUserOpensLogin() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeKeepsTheUsersSettingsAndPremiumDropsTheBanner() throws Exception {
        logIn();
        reply("setting.php", "{'air_news':'http://news.example/live','premium':true}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        // user_id=1 is the id that logIn() saved.
        assertEquals("user_id=1", request("setting.php").getBody().readUtf8());
        AppSettings settings = Util.getSettings(context);
        assertEquals("http://news.example/live", settings.getAir_news());
        assertTrue(Util.isPremium(context));
        // A fresh empty container; loadBanner adds nothing to it when the user is premium.
        LinearLayout banner = new LinearLayout(context);
        Util.loadBanner(context, banner);
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void withoutPremiumSettingsTheBannerIsPlaced() {
        // There is no setting.php reply here, so the saved settings lack premium and the banner is
        // added as one child.
        LinearLayout banner = new LinearLayout(context);
        Util.loadBanner(context, banner);

        assertFalse(Util.isPremium(context));
        assertEquals(1, banner.getChildCount());
    }
}
