package com.galridex.live;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import cn.sharesdk.framework.ShareSDK;
import cn.smssdk.SMSSDK;

import com.fast.library.request.HttpConfig;
import com.fast.library.ui.AppManager;
import com.fast.library.ui.ToastHelper;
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

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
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
        setStatic(XxSp.class, "mSp", null);
        setStatic(DatabaseHelper.class, "instance", null);
        Constructor<DaoHelper> newDaoHelper = DaoHelper.class.getDeclaredConstructor();
        newDaoHelper.setAccessible(true);
        setStatic(DaoHelper.class, "ourInstance", newDaoHelper.newInstance());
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
        UrlConfig.baseUri = UrlConfig.picUri = UrlConfig.payUri = "";
        HttpConfig.getInstance().setHeaders(null);
        HttpConfig.getInstance().setBaseUrl(null);
    }

    @After
    public void stopBackend() {
        closeScreens();
        server.stop();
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
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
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
}
