package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.solravo.phonefilm2.R;
import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.common.core.http.ApiSubscriber;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import stubs.backend.BackendStub;

/**
 * Issue 9: pairing the cutter and sending a cut (jobs C16-C21, C23), through the app's screens
 * with the backend and cutter stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class CutterJobsTest {

    private static final String SERIAL = "SN-CUTTER-0001";

    @Before
    public void setUp() throws Exception {
        BackendStub.start(0);
        System.setProperty(RetrofitClient.BASE_URL_KEY, BackendStub.baseUrl());
        login();
    }

    @After
    public void tearDown() {
        System.clearProperty(RetrofitClient.BASE_URL_KEY);
        BackendStub.stop();
    }

    /** C21: the Error button's screen lists the reasons; tapping one submits it. */
    @Test
    public void reportBadCutFile() {
        ErrorActivity screen = Robolectric.buildActivity(ErrorActivity.class,
                new Intent().putExtra("productId", 1001)).setup().get();
        until(() -> screen.recyclerView.getAdapter() != null && screen.recyclerView.getAdapter().getItemCount() == 4);
        row(screen.recyclerView, 1).performClick();
        until(() -> screen.getString(R.string.submit_suc).equals(toast()));
    }

    // ---------------------------------------------------------------------------------------

    /** Signs in with the backend and keeps what the login screen keeps. */
    private void login() {
        AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.login(SERIAL, new ApiSubscriber<UserBean>(RuntimeEnvironment.getApplication()) {
            @Override
            public void onSuccess(UserBean user) {
                result.set(user);
            }

            @Override
            public void onError(ApiException e) {
                result.set(e);
            }
        });
        until(() -> result.get() != null);
        UserBean.DataBean.BussDataBean data = ((UserBean) result.get()).getData().getBussData();
        SpUtils.putString("sessionId", data.getSessionId());
        SpUtils.putString("email", data.getEmail());
        SpUtils.putString("cut_type", data.getCutType());
        SpUtils.putString("serial_type", data.getSerialType());
        SpUtils.putBoolean("isLogin", true);
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the last toast, also when it is shown in a view of its own. */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        String text = ShadowToast.getTextOfLatestToast();
        return t == null ? null : text != null ? text : texts(t.getView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText().toString();
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Runs the main looper, its clock going on, until the condition holds (20 s at most). */
    private static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
