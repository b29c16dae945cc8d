package cn.alvorix.serveartlets;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import cn.alvorix.serveartlets.ui.service.MusicPlayerService;
import cn.alvorix.serveartlets.utils.PrefUtils;

import com.lzy.okgo.OkGo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Dispatcher;
import stubserver.ArtServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test gets a fresh backend stand-in, the app (MyApp, from the
 * manifest, under Robolectric) pointed at it, and waits that let the app's own work finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The seeded, registered user. */
    public static final String PHONE = "13800000001";

    protected ArtServer server;
    /** The player service, created and bound the way Android does for BIND_AUTO_CREATE. */
    protected MusicPlayerService player;
    private ServiceController<MusicPlayerService> playerController;
    /** The test's activities that are not destroyed: 1 created, 2 started, 3 resumed. */
    private final Map<Activity, Integer> open = new HashMap<>();

    @Before
    public void startServer() throws IOException, ReflectiveOperationException {
        server = ArtServer.start(0);
        System.setProperty("api.base", server.baseUrl());
        Application app = RuntimeEnvironment.getApplication();
        // Each test is a new process of the app: statics of libraries that outlive a test are reset.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) { open.put(activity, 1); }
            public void onActivityStarted(Activity activity) { open.put(activity, 2); }
            public void onActivityResumed(Activity activity) { open.put(activity, 3); }
            public void onActivityPaused(Activity activity) { open.put(activity, 2); }
            public void onActivityStopped(Activity activity) { open.put(activity, 1); }
            public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            public void onActivityDestroyed(Activity activity) { open.remove(activity); }
        });
        // The host's media: any source plays as a 60 s track, ready at once; a test may describe its own.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(60000, 0);
            }
        });
        playerController = Robolectric.buildService(MusicPlayerService.class).create();
        player = playerController.get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MusicPlayerService.class), player.onBind(null));
    }

    /** The process ends with the test: what is still open is closed as Android closes it. */
    @After
    public void stopServer() {
        settle();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        for (Activity activity : new ArrayList<>(open.keySet())) {
            if (open.get(activity) == 3) {
                instrumentation.callActivityOnPause(activity);
            }
            if (open.get(activity) == 2) {
                instrumentation.callActivityOnStop(activity);
            }
            instrumentation.callActivityOnDestroy(activity);
            View decor = activity.getWindow().peekDecorView();
            if (decor != null && decor.isAttachedToWindow()) {
                activity.getWindowManager().removeViewImmediate(decor);
            }
        }
        playerController.destroy();
        settle();
        server.stop();
    }

    /** Runs the main looper until no request or download is queued or running (10 s at most). */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
            quiet = dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The session the app keeps after a login: first run done, the server's token stored. */
    protected void signIn(String phone) {
        PrefUtils.putBoolean("First_In_App", true);
        PrefUtils.putString("PHONE", phone);
        PrefUtils.putString("TOKEN", server.tokenFor(phone));
    }

    protected static <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The next activity the app started, or null. */
    protected static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Clicks a view the way a tap does, then lets the app finish what the click started. */
    protected static void tap(View view) {
        view.performClick();
        settle();
    }

    /** The next started activity, which must be of this class. */
    protected static Intent next(Class<? extends Activity> cls) {
        Intent intent = started();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Types text into the field one key at a time, as a keyboard does. */
    protected static void type(View field, String text) {
        for (char c : text.toCharArray()) {
            ((EditText) field).append(String.valueOf(c));
        }
        settle();
    }

    /** The laid-out row at an adapter position, scrolled into view. */
    protected static View listRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** All text shown by the visible TextViews under root, one per line. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** The first visible view under root showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
