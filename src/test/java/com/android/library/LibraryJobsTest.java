/*
 * Robolectric tests for app-wide configuration and library helpers. They cover the DomainConfig,
 * UrlConfig and ApiConfig static values chosen by the "step" preference, and AppDomainManager and
 * DomainRequest fetching a base domain from a local HTTP server. They also cover TabPagerAdapter
 * and MyGridLayoutManager, the generated ObjectBox metadata for UserData, and App's cached icon
 * typeface. Most subjects keep static state, so tests reset it through reflection or preference
 * edits, and each method's assertions depend on the order of its steps.
 */
package com.android.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.android.eh_doctor.App;
import com.android.eh_doctor.UrlConfig;
import com.android.library.View.RecyclerView.layoutmanager.MyGridLayoutManager;
import com.android.library.View.pager.TabPagerAdapter;
import com.android.library.tools.Utils.LogUtils;
import com.android.library.tools.db.Book;
import com.android.library.tools.db.BookEntityInfo;
import com.android.library.tools.db.UserData;
import com.android.library.tools.db.UserDataCursor;
import com.android.library.tools.db.UserDataEntityInfo;
import com.android.library.tools.domain.AppDomainManager;
import com.android.library.tools.domain.base.DomainConfig;
import com.android.library.tools.domain.base.DomainRequest;
import com.android.library.tools.http.config.ApiConfig;
import com.android.library.tools.http.processor.OkHttpProcessor;
import com.android.library.tools.prefs.SharedPrefHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import io.objectbox.Property;
import io.objectbox.relation.RelationInfo;

import static com.android.eh_doctor.ServerTestSupport.idleUntil;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LibraryJobsTest {

    // App.onCreate loads the config from "step"; each step picks its domain arrays, image hosts and urls
    @Test
    public void loadConfigFollowsTheStepPreferenceAndUrlsTheEnvironment() {
        Context app = RuntimeEnvironment.getApplication();
        Resources res = app.getResources();
        String[] on = res.getStringArray(R.array.appDomainRequestUrlOnLine), off = res.getStringArray(R.array.appDomainRequestUrlOffLine);
        String[] ft = res.getStringArray(R.array.FT_API_IMAGE_DOMAIN_ON_LINE), bt = res.getStringArray(R.array.BT_API_IMAGE_DOMAIN_ON_LINE);
        // Before any edit, the values are environment 0, the offline domain array and the
        // test-bucket apiUrl.
        assertEquals(0, DomainConfig.environment);
        assertArrayEquals(off, DomainConfig.appDomains);
        assertEquals("https://test-bucket.example/URL/eh_url.txt", UrlConfig.apiUrl);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so the following loadConfig reads the new step.
        prefs.edit().putInt("step", 2).commit();
        DomainConfig.getInstance().loadConfig();
        UrlConfig.loadUrls();
        assertEquals(2, DomainConfig.environment);
        assertArrayEquals(on, DomainConfig.appDomains);
        assertArrayEquals(res.getStringArray(R.array.ftDomainRequestUrlOnline), DomainConfig.ftDomains);
        // For step 2 the hosts come from indexes 2 and 4 of each image-domain array. Step 1 uses
        // indexes 1 and 3, and no step uses 0 and 3.
        assertEquals(Arrays.asList(ft[2], ft[4], bt[2], bt[4]), hosts());
        assertEquals("https://dynamic.example/eh_url.txt", UrlConfig.dynamicUrl);
        prefs.edit().putInt("step", 1).commit();
        DomainConfig.getInstance().loadConfig();
        UrlConfig.loadUrls();
        assertArrayEquals(off, DomainConfig.appDomains);
        assertArrayEquals(res.getStringArray(R.array.ftDomainRequestUrlOffLine), DomainConfig.ftDomains);
        assertEquals(Arrays.asList(ft[1], ft[3], bt[1], bt[3]), hosts());
        assertEquals("https://dynamic.example/eh_url.txt", UrlConfig.dynamicUrl);
        // With the step removed, the hosts and the dynamic URL return to the test values.
        prefs.edit().remove("step").commit();
        DomainConfig.getInstance().loadConfig();
        UrlConfig.loadUrls();
        assertEquals(Arrays.asList(ft[0], ft[3], bt[0], bt[3]), hosts());
        assertEquals("https://dynamic-test.example/eh_url.txt", UrlConfig.dynamicUrl);
        // With remote config off, init clears both debug flags. loadConfig then ignores the stored
        // step, so an environment set directly to 1 stays 1.
        DomainConfig.remoteConfigEnabled = false;
        DomainConfig.init(app);
        assertFalse(LogUtils.debug || OkHttpProcessor.debugMode);
        prefs.edit().putInt("step", 2).commit();
        DomainConfig.environment = 1;
        DomainConfig.getInstance().loadConfig();
        assertEquals(1, DomainConfig.environment);
        DomainConfig.remoteConfigEnabled = true;
        // With remote config back on, init turns both debug flags on.
        DomainConfig.init(app);
        assertTrue(LogUtils.debug && OkHttpProcessor.debugMode);
    }

    /**
     * The order is primary host, userId, secondary host, subjectContent, matching the expected
     * lists above.
     */
    private static List<String> hosts() {
        return Arrays.asList(ApiConfig.primaryHost, ApiConfig.userId, ApiConfig.secondaryHost, ApiConfig.subjectContent);
    }

    // checkDomain: primary retried 3 times, then secondary; one check at a time; stored domain; error; timeout
    @Test
    public void checkDomainFetchesTheDomainFromPrimaryThenSecondary() throws Exception {
        // Counts requests per path; updates come from the server's pool threads, hence a
        // concurrent map.
        final Map<String, Integer> hits = new ConcurrentHashMap<>();
        // Port 0 makes the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // "/ok" answers a domain followed by a newline, "/bad" answers 500, and "/slow" waits 3
        // seconds. Every other path answers 200 with "none".
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            try {
                Thread.sleep(path.equals("/slow") ? 3000 : 0);
            } catch (InterruptedException ignored) {
            }
            byte[] body = (path.equals("/ok") ? "http://api.local:1\n" : "none").getBytes();
            ex.sendResponseHeaders(path.equals("/bad") ? 500 : 200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        int deadPort;
        // The free port is closed again at once, so connections to it are refused, giving a dead
        // domain.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        String dead = "http://127.0.0.1:" + deadPort + "/x";
        // the check App.onCreate started may still be in flight: start from a fresh manager
        Field instance = AppDomainManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clears the singleton so getInstance builds a new manager with no check in progress.
        instance.set(null, null);
        final List<String> results = new ArrayList<>();
        // The primary domain fails with 500 and the secondary domain returns a domain.
        DomainConfig.appDomains = new String[]{base + "/bad", base + "/ok"};
        AppDomainManager.getInstance().checkDomain((ok, error) -> results.add("1:" + ok + error));
        // A second check issued while the first is still running: only "1:true" appears, so its
        // callback is never called.
        AppDomainManager.getInstance().checkDomain((ok, error) -> results.add("2:" + ok + error));
        idleUntil(() -> !results.isEmpty());
        assertEquals(Arrays.asList("1:true"), results);
        // The primary is tried 3 times before a single call to the secondary. The trailing newline
        // is dropped before the domain is stored as base URL and under APP_DOMAIN.
        assertEquals(3, (int) hits.get("/bad"));
        assertEquals(1, (int) hits.get("/ok"));
        assertEquals("http://api.local:1", DomainConfig.getInstance().getBaseUrl());
        assertEquals("http://api.local:1", SharedPrefHelper.getInstance().getString("APP_DOMAIN", null));

        SharedPrefHelper.getInstance().putString("APP_DOMAIN", "http://stored:2");
        DomainConfig.getInstance().setBaseUrl("http://before");
        new DomainRequest.Builder().setPrimaryDomain(base + "/slow").setSecondaryDomain(dead)
                .setContext(RuntimeEnvironment.getApplication()).setTimeout(1)
                .setCallback(new DomainRequest.Callback() {
                    @Override
                    public void onSuccess(String domain, boolean fromServer) {
                        results.add(domain + fromServer);
                    }

                    @Override
                    public void onError(String error) {
                        results.add(error);
                    }
                }).build().execute();
        idleUntil(() -> results.size() == 2);
        assertEquals("http://stored:2false", results.get(1));
        assertEquals("http://stored:2", DomainConfig.getInstance().getBaseUrl());
        // Only one request reached "/slow" by the time the fallback was reported.
        assertEquals(1, (int) hits.get("/slow"));

        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("APP_DOMAIN").commit();
        // With no stored domain and both domains dead, checkDomain reports false together with the
        // error text.
        DomainConfig.appDomains = new String[]{dead, dead};
        AppDomainManager.getInstance().checkDomain((ok, error) -> results.add("3:" + ok + error));
        idleUntil(() -> results.size() == 3);
        assertEquals("3:falsedomain request failed", results.get(2));
        server.stop(0);
    }

    // the pager shows the given fragments under their titles; the grid scrolls only while its flag is on
    @Test
    public void tabPagerAdapterAndGridScrollFlag() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment first = new Fragment(), second = new Fragment();
        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(),
                Arrays.asList(first, second), new String[]{"最新发表", "未回复的"});
        ViewPager pager = new ViewPager(activity);
        pager.setId(View.generateViewId());
        activity.setContentView(pager);
        pager.setAdapter(adapter);
        // The pager adds its fragments through the looper, so this waits before reading the
        // adapter.
        idleUntil(first::isAdded);
        assertEquals(2, adapter.getCount());
        assertEquals("未回复的", adapter.getPageTitle(1));
        // Within the list an item id is the fragment's hashCode; past the end, position 5 is
        // returned as its own id.
        assertEquals(second.hashCode(), adapter.getItemId(1));
        assertEquals(5, adapter.getItemId(5));
        // Null lists give a count of 0 and an empty title instead of failing.
        TabPagerAdapter empty = new TabPagerAdapter(activity.getSupportFragmentManager(), null, null);
        assertEquals(0, empty.getCount());
        assertEquals("", empty.getPageTitle(0));

        MyGridLayoutManager grid = new MyGridLayoutManager(activity, 2);
        assertTrue(grid.canScrollVertically());
        grid.setScrollEnabled(false);
        assertFalse(grid.canScrollVertically());
        // A horizontal grid never scrolls vertically, even with its scroll flag left on.
        assertFalse(new MyGridLayoutManager(activity, 2, GridLayoutManager.HORIZONTAL, false).canScrollVertically());
    }

    // the entity info describes UserData's id, properties, cursor factory and its to-many relation to Book
    @Test
    public void userDataEntityInfoDescribesUserDataAndItsBooks() throws Exception {
        // Generated metadata singleton for the UserData entity.
        UserDataEntityInfo info = UserDataEntityInfo.INSTANCE;
        assertEquals(UserData.class, info.getEntityClass());
        assertEquals("UserData", info.getEntityName());
        assertEquals("UserData", info.getDbName());
        assertEquals(6, info.getEntityId());
        Property<UserData>[] props = info.getAllProperties();
        assertEquals("id name age", props[0].name + " " + props[1].name + " " + props[2].name);
        assertEquals(Arrays.asList(long.class, String.class, int.class), Arrays.asList(props[0].type, props[1].type, props[2].type));
        // The first property is the id, and each property refers back to this info instance.
        assertTrue(props[0].isId && !props[1].isId && props[2].entity == info);
        assertSame(props[0], info.getIdProperty());
        UserData user = new UserData();
        Field id = UserData.class.getDeclaredField("id");
        id.setAccessible(true);
        // The id is set by reflection, and the id getter must read back the same 42.
        id.setLong(user, 42);
        assertEquals(42, info.getIdGetter().getId(user));
        assertTrue(info.getCursorFactory() instanceof UserDataCursor.UserDataCursorFactory);
        RelationInfo<UserData, Book> relation = UserDataEntityInfo.bookRelation;
        assertSame(info, relation.sourceInfo);
        assertSame(BookEntityInfo.INSTANCE, relation.targetInfo);
        Book book = new Book();
        // Both relation getters return the entity's own ToMany field objects, so the checks use
        // assertSame.
        assertSame(field(user, "books"), relation.toManyGetter.getToMany(user));
        assertSame(field(book, "readers"), relation.backlinkToManyGetter.getToMany(book));
    }

    /**
     * Reads a field declared directly on the runtime class, not one inherited from a superclass.
     */
    private static Object field(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    // the icon font comes from the asset once and is then reused
    @Test
    public void iconTypefaceIsLoadedOnce() throws Exception {
        Field cached = App.class.getDeclaredField("iconTypeface");
        cached.setAccessible(true);
        // Clears the static cache so that the first call below has to load the font from the
        // asset.
        cached.set(null, null);
        Typeface typeface = App.getIconTypeface();
        assertNotNull(typeface);
        // The first call stores the typeface in the static field, and later calls return that same
        // instance.
        assertSame(typeface, cached.get(null));
        assertSame(typeface, App.getIconTypeface());
    }
}
