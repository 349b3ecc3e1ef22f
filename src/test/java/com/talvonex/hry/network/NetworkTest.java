package com.talvonex.hry.network;

import android.os.Looper;
import android.view.View;

import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private MockWebServer server;
    private MQuery mq;
    private final Object[] reply = new Object[3];

    @Before
    public void setUp() throws IOException {
        server = new MockWebServer();
        server.start();
        System.setProperty("hry.server", server.url("/").toString());
        mq = new MQuery(new View(RuntimeEnvironment.getApplication()));
    }

    @After
    public void tearDown() throws IOException {
        System.setProperty("hry.server", "http://127.0.0.1:9");
        server.shutdown();
    }

    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", "7");
        map.put("name", "a b");
        return map;
    }

    private void await() throws InterruptedException {
        for (int i = 0; i < 100 && reply[2] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final OkhttpUtils.OkhttpListener okListener = new OkhttpUtils.OkhttpListener() {
        @Override
        public void onAccessComplete(boolean success, String result, IOException error, String flag) {
            reply[0] = success;
            reply[1] = result;
            reply[2] = flag;
        }
    };

    private final NetAccess.NetAccessListener volleyListener = new NetAccess.NetAccessListener() {
        @Override
        public void onAccessComplete(boolean success, String result, VolleyError error, String flag) {
            reply[0] = success;
            reply[1] = result;
            reply[2] = flag;
        }
    };

    @Test
    public void okhttpGetCarriesParametersAndHeaderToTheServerAndComesBackWithItsFlag() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"a\":1}"));
        mq.okRequest().setParamsNewCH(params()).setHeadparams("tk").setFlag("rank").showDialog(false)
                .byGet(UrlConstant.getShoppingRewardRank, okListener);
        await();
        RecordedRequest request = server.takeRequest();
        assertEquals("GET", request.getMethod());
        assertEquals("/tcandy/order/getShoppingRewardRank", request.getRequestUrl().encodedPath());
        assertEquals("a b", request.getRequestUrl().queryParameter("name"));
        assertEquals("tk", request.getHeader("token"));
        assertEquals(true, reply[0]);
        assertEquals("{\"a\":1}", reply[1]);
        assertEquals("rank", reply[2]);
    }

    @Test
    public void volleyPostSendsAFormBodyAndComesBackWithItsFlag() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"data\":[]}"));
        mq.request().setParams3(params()).setFlag("get").showDialog(false).byPost(Urls.HAIBAO, volleyListener);
        await();
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        assertEquals("haibao", request.getRequestUrl().queryParameter("ctrl"));
        String body = request.getBody().readUtf8();
        assertTrue(body, body.contains("userId=7") && body.contains("name=a+b"));
        assertEquals(true, reply[0]);
        assertEquals("get", reply[2]);
        assertTrue(NetResult.isSuccess(RuntimeEnvironment.getApplication(), true, (String) reply[1], null));
    }

    @Test
    public void aServerErrorOrARefusedConnectionIsAFailure() throws Exception {
        server.enqueue(new MockResponse().setResponseCode(500));
        mq.request().setFlag("x").showDialog(false).byGet(UrlConstant.gettcaPrice, volleyListener);
        await();
        assertEquals(false, reply[0]);
        assertFalse(NetResult.isSuccess(RuntimeEnvironment.getApplication(), false, null, null));

        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("hry.server", "http://127.0.0.1:" + closedPort);
        reply[2] = null;
        mq.okRequest().setFlag("y").showDialog(false).byPost(UrlConstantZlc.getTeamList, okListener);
        await();
        assertEquals(false, reply[0]);
        assertEquals("y", reply[2]);
        assertFalse(NetResult.isSuccess3(RuntimeEnvironment.getApplication(), true, "", null));
    }

    @Test
    public void theServerSettingReplacesSchemeHostAndPortOnly() {
        System.setProperty("hry.server", "http://127.0.0.1:9/");
        assertEquals("http://127.0.0.1:9/?mod=appapi&act=personalCenter&ctrl=getTeamList", Urls.onServer(UrlConstantZlc.getTeamList));
        assertEquals("http://127.0.0.1:9/index/sell/list?", Urls.onServer(UrlConstantCH.sell_list));
        System.clearProperty("hry.server");
        assertEquals(UrlConstantCH.sell_list, Urls.onServer(UrlConstantCH.sell_list));
        assertTrue(UrlConstantCH.checkpwd.startsWith("https://") && UrlConstantZlc.getTeamList.startsWith("https://")
                && Urls.login.startsWith("https://"));
    }
}
