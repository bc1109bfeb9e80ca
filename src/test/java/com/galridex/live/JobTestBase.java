package com.galridex.live;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.fast.library.request.HttpConfig;
import com.fast.library.ui.AppManager;
import com.fast.library.ui.ToastHelper;
import com.fast.library.utils.JsonUtils;
import com.galridex.live.datamanager.ApiConfig;
import com.galridex.live.datamanager.DataManager;
import com.galridex.live.datamanager.XLoadListener;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datebase.DatabaseHelper;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.config.XxConstant;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.ui.activity.ActivityStart;
import com.galridex.server.BackendServer;
import com.galridex.server.BackendState;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test gets a fresh backend replacement on loopback, and the app's
 * static caches (which live as long as the app's process, but here outlive one test's Application)
 * start empty. The helpers drive the app's own screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepSystemClock.class)
public abstract class JobTestBase {

    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start().pointApp();
        restartApp();
        setStatic(UserCardDialogHelper.class, "mUserCardDialog", null);
        AppManager.getInstance().clearStack();
        setStatic(EventBus.class, "defaultInstance", null);
        XxConstant.isInMasterRoom = false;
        setStatic(ToastHelper.class, "sInstance", null);
        // ButterKnife's click debounce is static and turned back on by a post to the main looper: a test
        // that ends right after a click leaves every later @OnClick dead
        setStatic(DebouncingOnClickListener.class, "enabled", true);
        // sign-in and SMS stand-ins keep earlier tests' listeners (screens never destroyed here)
        ShareSDK.stopSDK();
        Field smsHandlers = SMSSDK.class.getDeclaredField("sHandlers");
        smsHandlers.setAccessible(true);
        ((Collection<?>) smsHandlers.get(null)).clear();
    }

    @After
    public void stopBackend() {
        for (Peer peer : peers) {
            peer.close();
        }
        peers.clear();
        closeScreens();
        server.stop();
    }

    /** The app's process ends and starts again: what it saved stays, what it held in memory goes. */
    protected static void restartApp() throws Exception {
        setStatic(XxSp.class, "mSp", null);
        setStatic(DatabaseHelper.class, "instance", null);
        Constructor<DaoHelper> newDaoHelper = DaoHelper.class.getDeclaredConstructor();
        newDaoHelper.setAccessible(true);
        setStatic(DaoHelper.class, "ourInstance", newDaoHelper.newInstance());
        UrlConfig.baseUri = UrlConfig.picUri = UrlConfig.payUri = "";
        HttpConfig.getInstance().setHeaders(null);
        HttpConfig.getInstance().setBaseUrl(null);
    }

    /** The screens this test opened, newest last. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Leaves every screen still open, newest first, as a user leaving the app: their own onPause/onDestroy
     * stop what they started (the room's heart thread, socket and timers), which would otherwise keep
     * posting into the next test's main looper.
     */
    private static void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = opened.get(i);
            if (!screen.get().isDestroyed()) {
                try {
                    screen.pause().stop().destroy();
                } catch (RuntimeException e) {
                    System.err.println("closing " + screen.get().getClass().getSimpleName() + ": " + e);
                }
            }
        }
        opened.clear();
    }

    /** The user leaves the screen and the system ends it: it finishes, then its onPause, onStop and onDestroy run. */
    protected static void leave(Activity activity) {
        activity.finish();
        for (ActivityController<?> screen : opened) {
            if (screen.get() == activity) {
                screen.pause().stop().destroy();
            }
        }
    }

    /** The system builds the screen again from its saved state, as on a rotation; returns the new screen. */
    protected static Activity recreate(Activity activity) {
        for (ActivityController<?> screen : opened) {
            if (screen.get() == activity) {
                return screen.recreate().get();
            }
        }
        throw new AssertionError(activity + " was not opened by this test");
    }

    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper (and lets network threads work) until the condition holds, or fails. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for: " + what);
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    /** Lets the given time pass on the main looper, as a user waiting on the screen. */
    protected static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(5);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent);
        opened.add(screen);
        return screen.setup().get();
    }

    /** Waits until the activity starts another one, and starts that one. */
    protected static Activity follow(Activity from) {
        waitUntil(from.getClass().getSimpleName() + " starts the next screen",
                () -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the app from the launcher and returns the screen that the splash leads to. */
    protected static Activity openApp() {
        Activity start = start(ActivityStart.class, new Intent());
        return follow(follow(start));
    }

    /** Logs in as a seed user through the app's phone login (password abc123) and returns the screen it leads to. */
    protected static Activity loginInApp(String phone) {
        Activity login = openApp();
        click(login, R.id.tv_tripartite_login_phone);
        FragmentActivity userLogin = (FragmentActivity) follow(login);
        View phonePage = userLogin.getSupportFragmentManager().getFragments().get(0).getView();
        ((TextView) phonePage.findViewById(R.id.user_login_phone)).setText(phone);
        ((TextView) phonePage.findViewById(R.id.user_login_pwd)).setText("abc123");
        phonePage.findViewById(R.id.user_login_submit).performClick();
        return follow(userLogin);
    }

    /** Signs in as a seed user (by phone, password abc123) the way the login screens do, so openApp lands on the main screen. */
    protected static void login(String phone) {
        ApiConfig.getServerConfig(new Quiet<>());
        waitUntil("server config", () -> XxSp.getServerConfig() != null);
        DataManager.userlogin(phone, "abc123", new Quiet<>());
        waitUntil("login saved", XxSp::isLogin);
    }

    private static class Quiet<T> extends XLoadListener<T> {
        @Override
        public void onSucc(T t) {
        }

        @Override
        public void onFail(int code, String msg) {
        }
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), view);
        tap(view);
    }

    /** A finger tap: the click, then the main looper runs what it posted (ButterKnife re-enables clicks there). */
    protected static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until a list under root shows text, and taps the row that holds it (a row is tapped as a whole). */
    protected static void clickRow(View root, String text) {
        waitUntil("row " + text, () -> findText(root, text) != null);
        View row = findText(root, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        tap(row);
    }

    /** Scrolls the list to the item and lays it out on a 480x800 screen, as the screen would; returns the item's view. */
    protected static View listItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The gallery app: answers the screen's pick request with a picture of one colour; returns the picture as PNG. */
    protected static byte[] pickFromGallery(Activity takePhoto, int color) {
        ShadowActivity.IntentForResult pick = shadowOf(takePhoto).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(takePhoto.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(takePhoto).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        return png.toByteArray();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The code the SMS stand-in last "sent": it writes it at the end of its log line. */
    protected static String lastSmsCode() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        String line = logs.get(logs.size() - 1).msg;
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    /** The shown TextView under root whose text, trimmed, is text (rows, dialog options), or null. */
    protected static View findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static boolean hasText(View root, String text) {
        return findText(root, text) != null;
    }

    /** Whether a shown TextView under root contains part (chat lines carry the name and icons around the text). */
    protected static boolean shows(View root, String part) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The room sockets this test opened for other phones. */
    private final List<Peer> peers = new ArrayList<>();

    /** Another phone in 主播小美's room (10001), signed in as a seed user (by phone or name, password abc123). */
    protected Peer joinRoom(String account) throws Exception {
        BackendState state = server.state();
        Peer peer = new Peer(new URI(state.wsBase + "ws/room?channel=10001&token=" + state.login(account, "abc123").token));
        assertTrue(peer.connectBlocking());
        peers.add(peer);
        return peer;
    }

    /** The room socket as a viewer's app uses it; it keeps every frame the room sends it. */
    protected static class Peer extends WebSocketClient {
        public final List<String> received = new CopyOnWriteArrayList<>();

        Peer(URI uri) {
            super(uri);
        }

        public void say(String type, String body) {
            send("{\"type\":\"" + type + "\",\"body\":\"" + body + "\"}");
        }

        public boolean got(String part) {
            return received.stream().anyMatch(frame -> frame.contains(part));
        }

        public boolean got(String type, String part) {
            return received.stream().anyMatch(frame -> type.equals(JsonUtils.getString(frame, "type")) && frame.contains(part));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }
    }
}
