package com.norverio.paperhunt;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.norverio.paperhunt.models.User;
import com.norverio.paperhunt.rest.ApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import standin.StandInTls;

/**
 * Tests run the app against MockWebServers that the JVM's proxy settings point every host at: the
 * https one (server, the app's own host, through a CONNECT tunnel with the stand-in's certificate)
 * and an http one, both answering through the replies dispatcher: each webservices path answers the
 * JSON given to reply(), anything else (images) 404.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();
    protected final MockWebServer server = new MockWebServer();
    private final MockWebServer plain = new MockWebServer();
    private final Map<String, String> bodies = new ConcurrentHashMap<>();
    protected Dispatcher replies = new Dispatcher() {
        @Override
        public MockResponse dispatch(RecordedRequest request) {
            String path = request.getRequestLine().split(" ")[1];
            String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\?.*", "");
            String body = path.contains("/webservices/") ? bodies.get(name) : null;
            return body != null ? new MockResponse().setBody(body) : new MockResponse().setResponseCode(404);
        }
    };

    @Before
    public void startServer() throws Exception {
        Dispatcher tunnelThenReplies = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                return request.getMethod().equals("CONNECT") ? peek() : replies.dispatch(request);
            }

            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }
        };
        server.useHttps(StandInTls.SERVER.sslSocketFactory(), true);
        server.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        for (MockWebServer each : Arrays.asList(server, plain)) {
            each.setDispatcher(tunnelThenReplies);
            each.start();
        }
        System.setProperty("https.proxyHost", server.getHostName());
        System.setProperty("https.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("http.proxyHost", plain.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(plain.getPort()));
    }

    @After
    public void stopServer() throws Exception {
        for (String key : new String[]{"https.proxyHost", "https.proxyPort", "http.proxyHost", "http.proxyPort"}) {
            System.clearProperty(key);
        }
        server.shutdown();
        plain.shutdown();
    }

    /** The JSON that the named webservice (e.g. "login.php") answers from now on. */
    protected void reply(String name, String json) {
        bodies.put(name, json.replace('\'', '"'));
    }

    /** Holds every reply from now on until the returned latch is counted down, as a slow network would. */
    protected CountDownLatch holdReplies() {
        final CountDownLatch hold = new CountDownLatch(1);
        final Dispatcher held = replies;
        replies = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                hold.await(10, TimeUnit.SECONDS);
                return held.dispatch(request);
            }
        };
        return hold;
    }

    /** Makes the page's view anew twice while replies are held, as a pager's swipes away and back do, then lets them come. */
    protected void showAgainWhileLoading(Fragment page) throws InterruptedException {
        CountDownLatch hold = holdReplies();
        for (int i = 0; i < 2; i++) {
            page.getFragmentManager().beginTransaction().detach(page).commitNow();
            page.getFragmentManager().beginTransaction().attach(page).commitNow();
        }
        hold.countDown();
        settle();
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
