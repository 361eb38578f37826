package app.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.solravo.phonefilm2.TestSupport;
import com.solravo.phonefilm2.net.bean.ImgDownBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;
import com.zh.common.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.core.util.SpUtils;
import stubs.backend.BackendStub;

/**
 * ApiClient as the screens call it, against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends TestSupport {

    private static final String SERIAL = "SN-NET-1";

    @Test
    public void goodReplyReachesOnSuccess() {
        login(SERIAL);
        BackendStub.setCuts(SERIAL, 3, 3);
        CustomBean cut = (CustomBean) call(CustomBean.class, s -> ApiClient.reportProductUse("1", "uuid-1", s));
        assertEquals(200, cut.getData().getResultCode());
        UserDetailBean detail = (UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail);
        assertEquals(2, detail.getData().getBussData().getMayUseCount());
    }

    @Test
    public void businessFailureReachesOnSuccessWithItsResultCode() {
        login(SERIAL);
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
}
