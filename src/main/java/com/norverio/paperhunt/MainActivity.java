/*
 * Entry screen of the app. On create it checks Util for a stored login user; if there is none, it
 * hands over to LoginActivity and finishes before any layout is set. Otherwise it sets up the
 * toolbar and places HomeNw in frame_container on a fresh start. When a network is available it
 * also fetches the user's AppSettings and stores them through Util, where isPremium later reads
 * them. The options menu routes each item either to a fragment swap inside frame_container or to
 * another activity, and passes a "type" extra to STSubjectsActivity.
 */
package com.norverio.paperhunt;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.norverio.paperhunt.activities.ActivityQuizLevels;
import com.norverio.paperhunt.activities.ActivityYoutubeVideos;
import com.norverio.paperhunt.activities.BookmarksActivity;
import com.norverio.paperhunt.activities.CommunityActivity;
import com.norverio.paperhunt.activities.LoginActivity;
import com.norverio.paperhunt.activities.STSubjectsActivity;
import com.norverio.paperhunt.fragments.HomeNw;
import com.norverio.paperhunt.models.response.AppSettings;
import com.norverio.paperhunt.rest.ApiClient;
import com.norverio.paperhunt.rest.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home screen: HomeNw in frame_container, and a menu that reaches every other part. Without a
 * logged-in user it opens the login screen instead.
 */
public class MainActivity extends AppCompatActivity implements Home.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The return matters: without it, setContentView and the fragment transaction would still
        // run on an activity that is already finishing.
        if (Util.getLoginUser(this) == null) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On recreation, for example after rotation, the FragmentManager restores the fragment
        // already in frame_container. Replacing it again here would create a second HomeNw and
        // discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new HomeNw()).commit();
        }

        // Offline, no request is made and any settings saved earlier stay in use, so isPremium
        // answers from them.
        if (Util.isConnected(this)) {
            getSettings();
        }
    }

    /**
     * Fetches settings for the stored user id asynchronously. The callback only overwrites the
     * saved copy when the call succeeds with a body, so a failed or empty answer keeps the
     * previous settings.
     */
    private void getSettings() {
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        apiService.getAppSettings(Util.getUserId(this)).enqueue(new Callback<AppSettings>() {
            @Override
            public void onResponse(Call<AppSettings> call, Response<AppSettings> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveSettings(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<AppSettings> call, Throwable t) {
                Log.e(MainActivity.this.getClass().getName(), t.toString());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_categories:
                // Home replaces HomeNw and is put on the back stack under "tag", so Back returns
                // to HomeNw instead of leaving the activity.
                getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, new Home()).addToBackStack("tag").commit();
                return true;
            case R.id.action_quiz:
                startActivity(new Intent(this, ActivityQuizLevels.class));
                return true;
            case R.id.action_gs_subjects:
                // The "type" extra picks both the title and the endpoint in STSubjectsActivity.
                // "gs" and "optional" are the two values this menu sends.
                startActivity(new Intent(this, STSubjectsActivity.class).putExtra("type", "gs"));
                return true;
            case R.id.action_optional_subjects:
                startActivity(new Intent(this, STSubjectsActivity.class).putExtra("type", "optional"));
                return true;
            case R.id.action_bookmarks:
                startActivity(new Intent(this, BookmarksActivity.class));
                return true;
            case R.id.action_videos:
                startActivity(new Intent(this, ActivityYoutubeVideos.class));
                return true;
            case R.id.action_community:
                startActivity(new Intent(this, CommunityActivity.class));
                return true;
        }
        // Ids not listed fall through to the platform's default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Required by Home.OnFragmentInteractionListener; interactions reported from Home are ignored
     * here.
     */
    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
