package com.brataren.wavespotandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.wavespotandroid.client.AppConstants;
import com.brataren.wavespotandroid.manager.ApiManager;
import com.brataren.wavespotandroid.manager.CacheManager;
import com.brataren.wavespotandroid.manager.RequestManager;
import com.brataren.wavespotandroid.model.http.response.ResponseRegister;
import com.brataren.wavespotandroid.util.Md5Utils;
import com.brataren.wavespotandroid.util.UserInfoPrefs;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/** The host's part for tests and the start: the server on loopback, the app pointed at it, the main looper idled. */
public final class Harness {

    private Harness() {
    }

    /**
     * Starts a fresh server and points a fresh ApiManager at it. Singletons that earlier tests of
     * the same sandbox filled start anew: screens of earlier tests are never destroyed, so their
     * EventBus subscriptions go, and the Umeng stand-in would keep the first test's application.
     * The mobile-data choice starts unset, the album picker without the last use's options.
     * ButterKnife takes clicks again: its click guard comes back through a main-looper task that a
     * test may end before; ClickUtils forgets the last click of the test before.
     */
    public static BackendServer startServer() throws Exception {
        Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        Field last = com.brataren.wavespotandroid.util.ClickUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // The test before stopped its server; its requests still retrying would fail into its screens during
        // this test (a feed's failure lets go of the player that plays now), so they are cancelled.
        Field requests = RequestManager.class.getDeclaredField("instance");
        requests.setAccessible(true);
        if (requests.get(null) != null) ((RequestManager) requests.get(null)).getClient().cancelAllRequests(true);
        for (Class<?> c : new Class<?>[]{ApiManager.class, RequestManager.class, CacheManager.class,
                com.umeng.socialize.UMShareAPI.class, com.brataren.wavespotandroid.util.PhotoPicker.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppConstants.sFirstLaunch = false;
        BackendServer server = BackendServer.start(0);
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).setBaseUrl(server.baseUrl());
        return server;
    }

    /** Makes Wi-Fi the active network (Robolectric starts on mobile data, where the player asks first). */
    public static void useWifi() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Signs a seeded user in the way PasswordActivity does after a successful login: ApiManager.login
     * with the MD5 of the password, then UserInfoPrefs.saveRegisterResp. Returns the user id.
     */
    public static String signIn(String phone, String password) {
        AtomicReference<String> reply = new AtomicReference<>();
        Handler handler = new Handler(Looper.getMainLooper(), msg -> {
            if (msg.what == 0) {
                reply.set(((RequestManager.RequestRecord) msg.obj).response);
            }
            return true;
        });
        ApiManager.getInstance(RuntimeEnvironment.getApplication()).login(handler, phone, Md5Utils.md5(password), 1);
        if (!waitUntil(() -> reply.get() != null, 10000)) {
            throw new AssertionError("no login reply");
        }
        ResponseRegister register = new Gson().fromJson(reply.get(), ResponseRegister.class);
        if (register.getRespCode() != 0) {
            throw new AssertionError("login refused: " + reply.get());
        }
        UserInfoPrefs.saveRegisterResp(RuntimeEnvironment.getApplication(), register.getRespData(), phone);
        return UserInfoPrefs.getUserId(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds or the time is up; returns the condition. */
    public static boolean waitUntil(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
    }

    public static void idleFor(long ms) {
        waitUntil(() -> false, ms);
    }

    /**
     * Waits until a paged list has settled: no page request of the screen is in flight or about to
     * be sent (the screens drop a request made while one is loading). A footer that comes into view
     * asks for the next page as it is bound; the adapter then loads until the reply.
     */
    public static boolean settled(RecyclerView list) {
        return waitUntil(() -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).isLoading()
                && !list.hasPendingAdapterUpdates() && !list.isLayoutRequested(), 10000);
    }

    /** Whether a video page's right-hand bar shows its follow button and its comment and share counts with an icon each. */
    public static boolean barShowsIcons(View bar) {
        return ((ImageView) bar.findViewById(R.id.iv_attention)).getDrawable() != null
                && ((TextView) bar.findViewById(R.id.tv_comment)).getCompoundDrawables()[1] != null
                && ((TextView) bar.findViewById(R.id.tv_share)).getCompoundDrawables()[1] != null;
    }

    /** A user's tap, apart from the last one by more than the app's 500 ms click guards. */
    public static void tap(View view) {
        idleFor(600);
        view.performClick();
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Starts the activity that the given one started last, as Android would; null if none. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(cls, next);
    }

    /** The texts that a user sees on the screen, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Draws the activity's window into a PNG (needs @GraphicsMode(NATIVE)). */
    public static void snapshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 1080, h = 1920;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
