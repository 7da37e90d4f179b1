package com.norverio.paperhunt;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.google.gson.Gson;
import com.norverio.paperhunt.models.User;
import com.norverio.paperhunt.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Tests run the app against a MockWebServer that the JVM's HTTP proxy setting points every host at:
 * each webservices path answers the JSON given to reply(), anything else (images) 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestLine().split(" ")[1];
                String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\?.*", "");
                String body = path.contains("/webservices/") ? replies.get(name) : null;
                return body != null ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    /** The JSON that the named webservice (e.g. "login.php") answers from now on. */
    protected void reply(String name, String json) {
        replies.put(name, json.replace('\'', '"'));
    }

    /** Holds every reply from now on until the returned latch is counted down, as a slow network would. */
    protected CountDownLatch holdReplies() {
        final CountDownLatch hold = new CountDownLatch(1);
        final Dispatcher replies = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                hold.await(10, TimeUnit.SECONDS);
                return replies.dispatch(request);
            }
        });
        return hold;
    }

    protected void logIn() {
        Util.saveLoginUser(context, new Gson().fromJson("{\"user_id\":\"1\",\"name\":\"Asha Rao\",\"phone\":\"9000000001\"}", User.class));
    }

    /** The next request the app sent to the named webservice, skipping others. */
    protected RecordedRequest request(String name) throws InterruptedException {
        RecordedRequest r;
        while ((r = server.takeRequest(5, TimeUnit.SECONDS)) != null) {
            if (r.getRequestLine().contains("/webservices/" + name)) return r;
        }
        throw new AssertionError("no request to " + name);
    }

    /** Runs the main looper until the app's calls have come back and their callbacks have run. */
    protected void settle() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) ApiClient.getClient().callFactory();
        for (int i = 0; i < 250; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            if (client.dispatcher().runningCallsCount() == 0) {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
                if (client.dispatcher().runningCallsCount() == 0 && shadowOf(getMainLooper()).isIdle()) return;
            }
            Thread.sleep(20);
        }
    }
}
