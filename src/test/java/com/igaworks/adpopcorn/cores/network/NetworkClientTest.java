/*
 * Exercises NetworkClient's request methods. Each call gets a listener that appends its
 * ApiResponse to replies, and await(n) pumps the main looper until the n-th reply is there.
 * Replies from the shared local server are JSON that reflects the request's path, method, body and
 * query, and the assertions read these back. Other cases use a throwaway HttpServer that never
 * answers, and a shadow-bound binder that answers the ad-id lookup made by the offerwall request.
 */
package com.igaworks.adpopcorn.cores.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.igaworks.adpopcorn.cores.model.ApiResponse;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkClientTest {
    private static final String HOST = "http://127.0.0.1:18080/rpi.offerwall.example/";
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<ApiResponse> replies = new ArrayList<>();
    /**
     * Collects replies in arrival order. await counts entries here to know that a request has
     * finished.
     */
    private final NetworkClient.ResponseListener listener = (type, response) -> replies.add(response);

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    private ApiResponse await(int count) throws InterruptedException {
        // Up to 1000 rounds of idle plus 10 ms, about 10 s, before the size assertion fails. It
        // returns the count-th reply, so within a test count must rise by one per request.
        for (int i = 0; i < 1000 && replies.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(count, replies.size());
        return replies.get(count - 1);
    }

    @Test
    public void postsGetsAndChecksPackages() throws Exception {
        NetworkClient client = new NetworkClient(context);
        // Type 0 posts the JSON body. The reply's Path is the URL after HOST, and Echo is the
        // posted object.
        client.sendJsonRequest(0, HOST + "ad/join", new JSONObject().put("usn", "u7"), listener);
        JSONObject post = new JSONObject(await(1).getResult());
        assertEquals("ad/join", post.getString("Path"));
        assertEquals("u7", post.getJSONObject("Echo").getString("usn"));

        client.sendRequestWithFlag(15, HOST + "ad/raw", "{\"k\":2}", listener);
        assertEquals(2, new JSONObject(await(2).getResult()).getJSONObject("Echo").getInt("k"));

        // Type 8 sends a GET with the query string appended, so page=3 arrives as a query
        // parameter.
        client.sendRequest(8, HOST + "ad/list", "?page=3", listener);
        JSONObject get = new JSONObject(await(3).getResult());
        assertEquals("GET", get.getString("Method"));
        assertEquals("3", get.getJSONObject("Query").getString("page"));

        // Type 2 makes no HTTP call: the URL slot carries a package name, and the reply says
        // whether that package is installed.
        client.sendRequest(2, context.getPackageName(), "", listener);
        assertTrue(await(4).isInstalled());
        client.sendRequest(2, "no.such.app", "", listener);
        assertFalse(await(5).isInstalled());
    }

    @Test
    public void listenerSlotsAndFailures() throws Exception {
        NetworkClient client = new NetworkClient(context);
        // Type 14 hands back its extra value; type 13 does not.
        client.sendJsonRequestWithExtra(14, HOST + "ad/click", new JSONObject(), "x1", listener);
        assertEquals("x1", await(1).getExtraValue());
        client.sendJsonRequestWithExtra(13, HOST + "ad/click", new JSONObject(), "x2", listener);
        assertNull(await(2).getExtraValue());
        // A server that cannot be reached still answers the listener, with an empty result.
        client.sendJsonRequest(1, "http://127.0.0.1:1/none", new JSONObject(), listener);
        ApiResponse failed = await(3);
        // Port 1 refuses the connection, and the failure comes back as an empty result that is not
        // marked timed out.
        assertEquals("", failed.getResult());
        assertFalse(failed.isTimedOut());
    }

    @Test
    public void answersPastTheReadTimeoutAreTimedOut() throws Exception {
        // This server takes each request and never answers.
        HttpServer silent = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler neither responds nor closes, so each client call waits until its read
        // timeout expires.
        silent.createContext("/", exchange -> { });
        silent.start();
        try {
            String url = "http://127.0.0.1:" + silent.getAddress().getPort() + "/ad/";
            NetworkClient client = new NetworkClient(context);
            client.sendRequest(8, url + "list", "?page=1", listener);
            client.sendJsonRequest(0, url + "join", new JSONObject().put("usn", "u7"), listener);
            await(2);
            for (ApiResponse reply : replies) {
                assertTrue(reply.isTimedOut());
                assertEquals("", reply.getResult());
            }
        } finally {
            silent.stop(0);
        }
    }

    /**
     * Counts the logged "url = .../offerwall" lines, which shows how many times the page was
     * really posted.
     */
    private static long offerwallPosts() {
        return ShadowLog.getLogsForTag("PostHttpRequestThread").stream()
                .filter(l -> l.msg.startsWith("url = ") && l.msg.endsWith("/offerwall")).count();
    }

    @Test
    public void offerwallGoesToItsHostWithThePage() throws Exception {
        // The device's ad-id service is bound once the main looper runs.
        Binder adIdService = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                // Transaction 1 answers with the ad id string; any other code gets an int 0.
                if (code == 1) {
                    reply.writeString("ad-7");
                } else {
                    reply.writeInt(0);
                }
                return true;
            }
        };
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "AdIdService"), adIdService);
        NetworkClient client = new NetworkClient(context);
        // Asked from "wait2000", the page is answered 2 s late.
        client.requestOfferwall(true, context, 1, "wait2000", listener);
        // No ad id within 3 s: the timer posts without one, and the ad id comes while that post runs.
        for (int i = 0; i < 1000 && offerwallPosts() == 0; i++) {
            Thread.sleep(10);
        }
        JSONObject first = new JSONObject(await(1).getResult());
        assertEquals(1, first.getInt("PageIndex"));
        // For page 1, the first campaign's key is the package name followed by -1-0.
        assertEquals(context.getPackageName() + "-1-0", first.getJSONArray("Campaigns").getJSONObject(0).getString("Key"));
        // Waiting for ADIDThread lets the late ad id arrive, so the count below shows that its
        // arrival did not trigger a second post.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("ADIDThread")) {
                thread.join(10000);
            }
        }
        assertEquals(1, offerwallPosts());
        // The first page stores the ad id (none when the timer posts), so the next page posts at once.
        client.requestOfferwall(false, context, 2, "main", listener);
        JSONObject second = new JSONObject(await(2).getResult());
        assertEquals(2, second.getInt("PageIndex"));
        // ADID is empty, not ad-7, so the id that arrived late did not replace the one stored by
        // the first page.
        assertEquals("", second.getString("ADID"));
    }
}
