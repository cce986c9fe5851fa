/*
 * Checks the client's request plumbing end to end without a device. UserSession persistence and
 * RequestSigner signing are driven directly. The header and reply-handling tests go through OkHttp
 * against a throwaway com.sun.net.httpserver server on a free loopback port, which records what
 * arrives or returns canned bodies. FormParams and RequestBodyParams are checked by writing their
 * bodies into an okio Buffer. Sessions use the UserSession singleton, which persists and outlives
 * each test, so tests that rely on it set the fields they need first.
 */
package com.android.library;

import android.os.Build;
import android.provider.Settings;

import com.android.eh_doctor.ServerTestSupport;
import com.android.eh_doctor.UserSession;
import com.android.eh_doctor.http.ApiService;
import com.android.eh_doctor.http.HeaderInterceptor;
import com.android.eh_doctor.http.RequestSigner;
import com.android.library.tools.Utils.crypto.SignUtils;
import com.android.library.tools.http.RequestParams;
import com.android.library.tools.http.params.FormParams;
import com.android.library.tools.http.params.RequestBodyParams;
import com.android.library.tools.http.processor.OkHttpProcessor;
import com.android.library.tools.http.response.ResponseHandler;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;

import static org.junit.Assert.*;

/**
 * Robolectric provides the Android classes used here (Settings.Secure, Build, the application's
 * content resolver) on the plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SigningAndHeadersTest {

    // register() persists the session, a new instance restores it, clear() removes it
    @Test
    public void userSessionIsKeptAcrossInstancesUntilCleared() {
        UserSession session = UserSession.getInstance();
        // The singleton and its stored copy may still hold an earlier test's login, so start from
        // a cleared state.
        session.clear();
        assertFalse(UserSession.isLoggedIn());
        session.setUserId("10001");
        session.setName("王建国");
        session.setClinicalTitleName("主任医师");
        session.setFirstClassDepartment("内科");
        session.setHospitalName("人民医院");
        session.setUserLogoUrl("http://a/b.png");
        session.setLoginKey("lk");
        session.setSignKey("sk");
        session.register();
        // Changed after register() and never registered again, so the assertion below proves a new
        // instance sees only what register() stored.
        session.setName("unsaved");
        UserSession restored = new UserSession();
        restored.startModule();
        // The restored getters read the fields set above under other names: getLevel gives the
        // clinical title, getDepartment the first-class department, getHospital the hospital name,
        // getAvatarUrl the logo URL.
        assertEquals("10001 王建国 主任医师 内科 人民医院 http://a/b.png lk sk", restored.getUserId() + " " + restored.getName()
                + " " + restored.getLevel() + " " + restored.getDepartment() + " " + restored.getHospital()
                + " " + restored.getAvatarUrl() + " " + restored.getLoginKey() + " " + restored.getSignKey());
        assertTrue(UserSession.isLoggedIn());
        session.clear();
        assertNull(session.getName());
        assertFalse(UserSession.isLoggedIn());
        // Reloading after clear() finds nothing stored, so the fields come back null rather than
        // keeping the values loaded earlier.
        restored.startModule();
        assertNull(restored.getUserId());
        assertNull(restored.getSignKey());
    }

    // sync requests get timestamp, authedUserId, loginKey and a sign over every field; others only the service
    @Test
    public void requestSignerSignsEverySignedField() {
        UserSession session = UserSession.getInstance();
        session.setUserId("10001");
        session.setLoginKey("lk");
        session.setSignKey("sk");
        RequestParams plain = new RequestParams(ApiService.DOCTOR_LOGIN, false);
        // Emptying the map first shows exactly what the signer adds by itself for an unsigned
        // service: only the service name.
        plain.getParams().clear();
        new RequestSigner().intercept(plain);
        assertEquals("{service=DOCTOR_LOGIN}", plain.getParams().toString());
        // Taken before signing, so a timestamp the signer stamps itself must be no smaller.
        long before = System.currentTimeMillis();
        HashMap<String, String> params = new RequestSigner().intercept(new RequestParams(ApiService.MY_ANSWER_QUERY, true)).getParams();
        assertTrue(Long.parseLong(params.get("timestamp")) >= before);
        assertEquals("10001 lk MY_ANSWER_QUERY", params.get("authedUserId") + " " + params.get("loginKey") + " " + params.get("service"));
        // The expected sign is recomputed with the session's sign key over the final parameter
        // map, using GBK.
        assertEquals(SignUtils.sign("sk", params, "GBK"), params.get("sign"));
        // Baseline sign; each later call changes exactly one input (service, page, timestamp, user
        // id, login key, sign key) and must give a different sign, while the same inputs give the
        // same sign.
        String sign = sign(ApiService.MY_ANSWER_QUERY, "1", 123L);
        assertEquals(sign, sign(ApiService.MY_ANSWER_QUERY, "1", 123L));
        assertNotEquals(sign, sign(ApiService.MY_SUBJECT_QUERY, "1", 123L));
        assertNotEquals(sign, sign(ApiService.MY_ANSWER_QUERY, "2", 123L));
        assertNotEquals(sign, sign(ApiService.MY_ANSWER_QUERY, "1", 124L));
        session.setUserId("10002");
        assertNotEquals(sign, sign(ApiService.MY_ANSWER_QUERY, "1", 123L));
        // Each session field is put back after its check, so only one input differs from the
        // baseline at a time.
        session.setUserId("10001");
        session.setLoginKey("lk2");
        assertNotEquals(sign, sign(ApiService.MY_ANSWER_QUERY, "1", 123L));
        session.setLoginKey("lk");
        session.setSignKey("sk2");
        assertNotEquals(sign, sign(ApiService.MY_ANSWER_QUERY, "1", 123L));
    }

    /**
     * Presets currentPage and a fixed timestamp, so apart from the changed input the signed fields
     * match between calls.
     */
    private static String sign(ApiService service, String page, long timestamp) {
        RequestParams request = new RequestParams(service, true);
        request.putString("currentPage", page);
        request.putLong("timestamp", timestamp);
        HashMap<String, String> params = new RequestSigner().intercept(request).getParams();
        // A timestamp the caller already set is kept rather than replaced with the current time.
        assertEquals(String.valueOf(timestamp), params.get("timestamp"));
        return params.get("sign");
    }

    // the app's client sends app, device and user headers: one device id per interceptor, a new uuid per call
    @Test
    public void headerInterceptorHeadersReachTheServer() throws Exception {
        final List<Headers> seen = new ArrayList<>();
        // Port 0 lets the system pick a free port; the URL below reads the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen.add(ex.getRequestHeaders());
            // Status 204 with length -1 sends no body, so each call only delivers its headers.
            ex.sendResponseHeaders(204, -1);
            ex.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // No user id yet, so the first request must carry no appUserId header.
        UserSession.getInstance().setUserId(null);
        call(OkHttpProcessor.client, url);
        // The device id changes between calls: the shared client keeps the id it first read, while
        // the fresh HeaderInterceptor below picks up device-2.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-2");
        UserSession.getInstance().setUserId("10001");
        call(OkHttpProcessor.client, url);
        // A new client with its own HeaderInterceptor, used only to show that the device id is
        // read per interceptor instance.
        call(new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor()).build(), url);
        server.stop(0);
        // Indexes follow call order because each call runs synchronously.
        Headers first = seen.get(0), second = seen.get(1);
        // Expected values: name demoapp-android, version 1.0, and a user agent of the Android
        // release and model joined by a dash.
        assertEquals("demoapp-android 1.0 " + Build.VERSION.RELEASE + "-" + Build.MODEL,
                first.getFirst("appName") + " " + first.getFirst("appVersion") + " " + first.getFirst("appUserAgent"));
        assertFalse(first.containsKey("appUserId"));
        assertEquals("10001", second.getFirst("appUserId"));
        assertNotNull(first.getFirst("appDeviceId"));
        assertEquals(first.getFirst("appDeviceId"), second.getFirst("appDeviceId"));
        assertEquals("device-2", seen.get(2).getFirst("appDeviceId"));
        assertNotEquals(first.getFirst("uuid"), second.getFirst("uuid"));
    }

    // a 200 reply that is not JSON, or lacks its success flag, reaches onError with the cause
    @Test
    public void unreadableRepliesReachOnErrorWithTheirCause() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // /text returns HTML that is not JSON; any other path returns JSON whose response
            // object has no success field.
            byte[] body = (ex.getRequestURI().getPath().equals("/text") ? "<html>" : "{\"response\":{}}").getBytes();
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        List<String> seen = new CopyOnWriteArrayList<>();
        // The paths run one at a time, so the entries in seen follow the order of the paths.
        for (String path : new String[]{"/text", "/json"}) {
            new OkHttpClient().newCall(new Request.Builder().url("http://127.0.0.1:" + server.getAddress().getPort() + path).build())
                    .enqueue(new ResponseHandler() {
                        public void onSuccess(JSONObject model) { seen.add("success"); }
                        public void onFailure(JSONObject failure) { seen.add("failure"); }
                        public void onError(int code, Exception e) { seen.add(code + " " + e.getClass().getSimpleName()); }
                    });
            // The count is taken before waiting; the callback adds from an OkHttp worker thread,
            // hence the CopyOnWriteArrayList.
            int count = seen.size() + 1;
            ServerTestSupport.idleUntil(() -> seen.size() == count);
        }
        server.stop(0);
        // Both replies reach onError with code 200 and a JSONException: the missing success flag
        // is reported the same way as an unparseable body.
        assertEquals(Arrays.asList("200 JSONException", "200 JSONException"), seen);
    }

    private static void call(OkHttpClient client, String url) throws Exception {
        // execute() blocks until the reply arrives; close() releases the response.
        client.newCall(new Request.Builder().url(url).build()).execute().close();
    }

    // empty values are left out (db_from / db_to send "null"); RequestBodyParams builds the same form
    @Test
    public void formParamsBuildTheFormBody() throws Exception {
        FormParams form = new FormParams();
        form.putString("a", "1").putString("empty", "").putString("none", null)
                .putString("db_from", "").putString("db_to", null).putLong("page", 7);
        // Empty and null values are dropped, but db_from and db_to are sent as the literal null;
        // the long is written as text and the fields keep insertion order.
        assertEquals("a=1&db_from=null&db_to=null&page=7", text(form.getFormBody()));
        RequestBodyParams body = new RequestBodyParams();
        body.putString("service", "TEST").putString("empty", "").putString("name", "王").putLong("page", 7);
        // The empty value is dropped here too, and the non-ASCII value is percent-encoded as UTF-8
        // bytes.
        assertEquals("service=TEST&name=%E7%8E%8B&page=7", text(body.getRequestBody()));
    }

    /**
     * Writes the body into a Buffer and reads it back, so the assertions compare the exact encoded
     * form.
     */
    private static String text(RequestBody body) throws Exception {
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return buffer.readUtf8();
    }
}
