package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.common.core.http.ApiSubscriber;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import stubs.backend.BackendStub;

/** Backend stand-in on 127.0.0.1, a signed-in account, and waiting on the app's async replies. */
public abstract class StoreTestBase {

    static final String SERIAL = "SN-STORE-1";

    @Before
    public void startBackend() throws Exception {
        // ButterKnife lets one click through until its re-enable post runs; a test ending right
        // after a click would leave the next test's clicks shut out
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // ARouter keeps the Application of the first test in a static; routes started without a
        // context must reach this test's one
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        BackendStub.start(0);
        System.setProperty(RetrofitClient.BASE_URL_KEY, BackendStub.baseUrl());
        UserBean user = (UserBean) call(UserBean.class, s -> ApiClient.login(SERIAL, s));
        SpUtils.putString("sessionId", user.getData().getBussData().getSessionId());
    }

    @After
    public void stopBackend() {
        System.clearProperty(RetrofitClient.BASE_URL_KEY);
        BackendStub.stop();
    }

    interface Request<T> {
        void send(ApiSubscriber<T> subscriber);
    }

    /** Makes an ApiClient call the way a screen does; returns the bean or the ApiException. */
    static <T> Object call(Class<T> type, Request<T> request) {
        AtomicReference<Object> result = new AtomicReference<>();
        request.send(new ApiSubscriber<T>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onError(ApiException e) {
                result.set(e);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = condition.getAsBoolean()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        assertTrue("timed out", met);
    }

    static <A extends Activity> A open(Class<A> type, Intent intent) {
        A a = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Opens the screen the given activity last started (ARouter's navigation). */
    static Activity follow(Activity from) {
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

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : texts(t.getView()).replaceAll("\\|$", "");
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Dialog d, int id, String text) {
        ((android.widget.EditText) d.findViewById(id)).setText(text);
    }

    static void click(Dialog d, int id) {
        click(d.findViewById(id));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** All texts shown under a view, joined by "|". */
    static String texts(View v) {
        if (v == null) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }
}
