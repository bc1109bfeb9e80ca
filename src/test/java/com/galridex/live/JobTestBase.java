package com.galridex.live;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fast.library.request.HttpConfig;
import com.galridex.live.datamanager.UrlConfig;
import com.galridex.live.datebase.DatabaseHelper;
import com.galridex.live.datebase.XxSp;
import com.galridex.live.datebase.dao.DaoHelper;
import com.galridex.live.dialog.UserCardDialogHelper;
import com.galridex.live.ui.activity.ActivityStart;
import com.galridex.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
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
        UrlConfig.baseUri = UrlConfig.picUri = UrlConfig.payUri = "";
        HttpConfig.getInstance().setHeaders(null);
        HttpConfig.getInstance().setBaseUrl(null);
    }

    @After
    public void stopBackend() {
        server.stop();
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
        return Robolectric.buildActivity(type, intent).setup().get();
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
}
