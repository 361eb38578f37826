package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.exception.ApiException;
import com.zh.config.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.common.core.http.ApiSubscriber;
import app.common.core.retrofit.client.RetrofitClient;
import app.common.core.util.SpUtils;
import stubs.backend.BackendStub;

/**
 * ApiClient as the screens call it, against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static final String SERIAL = "SN-NET-1";

    @Before
    public void startBackend() throws Exception {
        BackendStub.start(0);
        System.setProperty(RetrofitClient.BASE_URL_KEY, BackendStub.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty(RetrofitClient.BASE_URL_KEY);
        BackendStub.stop();
    }

    @Test
    public void goodReplyReachesOnSuccess() {
        login();
        BackendStub.setCuts(SERIAL, 3, 3);
        CustomBean cut = (CustomBean) call(CustomBean.class, s -> ApiClient.reportProductUse("1", "uuid-1", s));
        assertEquals(200, cut.getData().getResultCode());
        UserDetailBean detail = (UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail);
        assertEquals(2, detail.getData().getBussData().getMayUseCount());
    }

    @Test
    public void businessFailureReachesOnSuccessWithItsResultCode() {
        login();
        Object reply = call(CustomBean.class, s -> ApiClient.reportProductUse("1", "uuid-2", s));
        assertEquals(402, ((CustomBean) reply).getData().getResultCode());
    }

    @Test
    public void missingSessionIs401() {
        SpUtils.remove("sessionId");
        ApiException e = (ApiException) call(UserDetailBean.class, ApiClient::getUserDetail);
        assertEquals(401, e.getCode());
        assertEquals(401, e.getResultCode());
        assertEquals("login expired", e.getMessage());
    }

    @Test
    public void otherHostsReachTheSameSetting() {
        ImgDownBean found = (ImgDownBean) call(ImgDownBean.class, s -> ApiClient.getImgDownInfo("G1001", s));
        assertTrue(found.data.smallPic.startsWith(BackendStub.baseUrl().replace("/api/", "")));
        ApiException missing = (ApiException) call(ImgDownBean.class, s -> ApiClient.getImgDownInfo("nope", s));
        assertEquals(404, missing.getResultCode());
    }

    private void login() {
        UserBean user = (UserBean) call(UserBean.class, s -> ApiClient.login(SERIAL, s));
        SpUtils.putString("sessionId", user.getData().getBussData().getSessionId());
    }

    interface Request<T> {
        void send(ApiSubscriber<T> subscriber);
    }

    /** Makes the call, runs the main looper until onSuccess or onError, returns the bean or the ApiException. */
    private static <T> Object call(Class<T> type, Request<T> request) {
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
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        return result.get();
    }
}
