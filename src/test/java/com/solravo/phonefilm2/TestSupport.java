/*
 * Base class for the Robolectric tests. Before each test it resets the statics that survive
 * between tests and starts BackendStub with RetrofitClient pointed at it. After each test it
 * destroys the screens opened with start, stops the stub and clears further statics. The helpers
 * play the user: await and until drive the main looper until a condition holds, call wraps one
 * ApiClient request, and click, tap, clickText, toast, dialog and texts act on views or read them.
 * Navigation is followed through the intents Robolectric records, on an activity or on the
 * application.
 */
package com.solravo.phonefilm2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.net.bean.HomeCategoryBean;
import com.solravo.phonefilm2.net.db.DetailDB;
import com.solravo.phonefilm2.ui.DeviceDetailActivity;
import com.solravo.phonefilm2.ui.DeviceListOrSearchActivity;
import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.common.core.http.ApiSubscriber;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import io.reactivex.plugins.RxJavaPlugins;
import stubs.backend.BackendStub;

/**
 * Set-up shared by the Robolectric tests: the backend stand-in on 127.0.0.1, resets of the static
 * state that outlives a test, and the user's hands (click, type, wait, read toasts and dialogs).
 */
public abstract class TestSupport {

    @Before
    public void startBackend() throws Exception {
        // ButterKnife lets one click through until its re-enable post runs; a test ending right
        // after a click would leave the next test's clicks shut out
        Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // ARouter keeps the Application of the first test in a static; routes started without a
        // context must reach this test's one
        Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // utilcode too, with the activity list that ActivityUtils reads
        Utils.init(RuntimeEnvironment.getApplication());
        resetSendLock();
        // the cutter link's flags and sticky events live in statics too
        EventBus.getDefault().removeAllStickyEvents();
        // These flags are reset before the stub starts, so no screen in this test sees the
        // previous test's cutter link or material sizes.
        MyApp.isBleConnected = false;
        MyApp.materialSizes.clear();
        // The URL is read only after start because it depends on where the stub listens;
        // RetrofitClient then picks it up from this system property.
        BackendStub.start(0);
        System.setProperty(RetrofitClient.BASE_URL_KEY, BackendStub.baseUrl());
    }

    @After
    public void stopBackend() {
        // Each screen is walked through pause, stop and destroy in that order, so it gets its
        // normal teardown callbacks before the next test.
        for (ActivityController<?> c : screens) {
            c.pause().stop().destroy();
        }
        screens.clear();
        // The property is cleared and the stub stopped before the next test's startBackend sets
        // new ones.
        System.clearProperty(RetrofitClient.BASE_URL_KEY);
        BackendStub.stop();
        // Drops any RxJava hooks a test installed, so schedulers and error handlers return to
        // their defaults.
        RxJavaPlugins.reset();
        // Finishes every screen in home's static stack and then empties it, so the next test
        // starts with an empty stack.
        for (Activity a : MainActivity.activityStack) {
            a.finish();
        }
        MainActivity.activityStack.clear();
        MyApp.printEnabled = false;
    }

    /** One cut start per 2 s, timed in a static: an earlier cut must not refuse the next one. */
    public static void resetSendLock() {
        try {
            Field lastCut = DeviceDetailActivity.class.getDeclaredField("lastClickTime");
            lastCut.setAccessible(true);
            // Zero makes the last cut look long past, so the two-second guard lets the next start
            // through.
            lastCut.set(null, 0L);
        } catch (ReflectiveOperationException e) {
            // A missing field becomes a test failure.
            throw new AssertionError(e);
        }
    }

    /** Signs the serial in through ApiClient and keeps its session, as the login screen does. */
    public static void login(String serial) {
        UserBean user = (UserBean) call(UserBean.class, s -> ApiClient.login(serial, s));
        // Storing the session lets later ApiClient calls in the test pass the session check;
        // without it they end in 401.
        SpUtils.putString("sessionId", user.getData().getBussData().getSessionId());
    }

    /** Makes an ApiClient call the way a screen does; returns the bean or the ApiException. */
    public static <T> Object call(Class<T> type, Consumer<ApiSubscriber<T>> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new ApiSubscriber<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onError(ApiException e) {
                result.set(e);
            }
        });
        // await idles the main looper while polling, so callbacks posted there run; ten seconds
        // without an outcome fails the test.
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        // The condition is checked before idling, so one already true returns at once; idle runs
        // only tasks already due, without moving the looper's clock.
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // An interrupt stops the wait early, and the assertion then reports the current
                // state.
                break;
            }
        }
        assertTrue("timed out", met);
    }

    /** Runs the main looper with its clock going on (the cutter's replies, delayed posts) until done. */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        do {
            // Unlike await, each round moves the looper's clock 50 ms so delayed posts fire, and
            // the body runs at least once even if done already holds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // The interrupt flag is restored, and polling goes on until done holds or the 20 s
                // limit passes.
                Thread.currentThread().interrupt();
            }
        } while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end);
        assertTrue("timed out", met);
    }

    /** Screens opened with start(): destroyed after the test, or they would still answer the cutter's events. */
    protected static final List<ActivityController<?>> screens = new ArrayList<>();

    public static <A extends Activity> A start(Class<A> type, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        // Idling after setup runs what onCreate and onResume posted, before the test reads the
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /**
     * Unlike start, this does not add the screen to screens, so stopBackend never destroys it.
     */
    public static <A extends Activity> A open(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the screen the given activity last started (ARouter's navigation). */
    public static Activity follow(Activity from) {
        // Intents started by the activity are looked at first, then the application's, where
        // ARouter starts screens; if neither has one, next is null and the call throws a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest toast's text (utilcode's ToastUtils shows it in a view of its own). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        // A custom toast view gives no plain text, so the joined texts are used with only the
        // final "|" cut off; two texts read "a|b".
        return text != null ? text : texts(t.getView()).replaceAll("\\|$", "");
    }

    /** A tap, then the main looper's turn (ButterKnife takes a second tap only after it). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Dialog d, int id) {
        click(d.findViewById(id));
    }

    public static void type(Dialog d, int id, String text) {
        ((android.widget.EditText) d.findViewById(id)).setText(text);
    }

    /** Taps the first view under root that shows this text. */
    public static boolean clickText(View root, String text) {
        // contentEquals accepts any CharSequence, so a styled text matches on its characters.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            click(root);
            return true;
        }
        // Searches depth first through the children in order and stops at the first hit; returns
        // false if the text is shown nowhere.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the latest dialog's positive button. */
    public static void confirm() {
        // The latest dialog must be an AlertDialog, or the cast fails.
        click(((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /** The first view of this type under root. */
    public static <V extends View> V find(View root, Class<V> type) {
        // The root itself is checked first, then the children depth first, so an outer match wins
        // over a nested one.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** All texts shown under a view, each followed by "|". */
    public static String texts(View v) {
        // Any TextView subclass, such as a Button or EditText, counts as one text; views that are
        // neither contribute nothing.
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** The screen the app started last (ARouter starts it from the application), once it has. */
    public static Intent next() {
        AtomicReference<Intent> next = new AtomicReference<>();
        // Once an intent is found it is kept, so later polls take no further one off the queue;
        // unlike HomeTest's nextScreen, an intent with no component is accepted.
        await(() -> null != next.updateAndGet(i -> i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        return next.get();
    }

    @SuppressWarnings("unchecked")
    /** Home's tiles, as its adapter holds them. */
    public static List<HomeCategoryBean.BussData> tiles(MainActivity home) {
        // Unchecked cast: home's grid adapter must be a BaseQuickAdapter over tile beans.
        return ((BaseQuickAdapter<HomeCategoryBean.BussData, ?>) home.recyclerViewLeft.getAdapter()).getData();
    }

    /** The position of home's first tile of that type. */
    public static int position(MainActivity home, String type) {
        List<HomeCategoryBean.BussData> tiles = tiles(home);
        for (int i = 0; i < tiles.size(); i++) {
            if (type.equals(tiles.get(i).getType())) {
                return i;
            }
        }
        throw new AssertionError("no tile of type " + type);
    }

    /** Lays the list out and taps the row at that position. */
    public static void tap(RecyclerView list, int position) {
        // An exact 1080 by 8000 size lays out enough rows for the wanted position to have a view
        // holder; a position past those still gives null and a NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Taps the model in its series' product list, which checks the cuts left first; the detail screen's intent. */
    public static Intent pickModel(RecyclerView models, int id) {
        await(() -> models.getAdapter().getItemCount() > 0);
        int position = 0;
        // Linear search from 0; the id must be present, or the search runs off the list and fails.
        while (((DetailDB) ((BaseQuickAdapter<?, ?>) models.getAdapter()).getItem(position)).getId() != id) {
            position++;
        }
        // measure(0, 0) passes unspecified specs in both directions before a fixed 1080 by 1920
        // layout.
        models.measure(0, 0);
        models.layout(0, 0, 1080, 1920);
        models.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The product list checks the cuts left before opening, so the detail intent may be
        // recorded only after a server reply; next waits for it.
        return next();
    }

    /** A model's detail, opened from its series' product list; once its cut file is in. */
    public static DeviceDetailActivity openDetail(int classOneId, int classThreeId, int id) {
        // Both screens are opened with start, so they are destroyed after the test and stop
        // answering cutter events.
        DeviceListOrSearchActivity list = start(DeviceListOrSearchActivity.class,
                new Intent().putExtra("classOneId", classOneId).putExtra("classThreeId", classThreeId));
        DeviceDetailActivity detail = start(DeviceDetailActivity.class, pickModel(list.recyclerView, id));
        // The send button is enabled only once the cut file is in, so the test uses it as the
        // ready signal.
        until(() -> detail.tvSend.isEnabled());
        return detail;
    }
}
