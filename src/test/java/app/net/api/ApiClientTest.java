/*
 * Drives ApiClient end to end against BackendStub through TestSupport's call helper, which waits
 * for either a bean or an ApiException. The tests cover a successful cut report and account
 * refresh, a business refusal arriving as a success, a missing session, resuming a half-finished
 * download, and image URLs that point at the stub's host.
 */
package app.net.api;

import static org.junit.Assert.assertArrayEquals;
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
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import app.common.core.download.DownloadListener;

import app.common.core.util.SpUtils;
import stubs.backend.BackendStub;

/**
 * ApiClient as the screens call it, against the backend stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest extends TestSupport {

    /**
     * Serial the tests that need a session log in with; setCuts keys the stub's counters by it
     * too.
     */
    private static final String SERIAL = "SN-NET-1";

    @Test
    public void goodReplyReachesOnSuccess() {
        login(SERIAL);
        BackendStub.setCuts(SERIAL, 3, 3);
        // The stub was given 3 cuts; after this one reported use, getUserDetail must report 2
        // usable.
        CustomBean cut = (CustomBean) call(CustomBean.class, s -> ApiClient.reportProductUse("1", "uuid-1", s));
        assertEquals(200, cut.getData().getResultCode());
        UserDetailBean detail = (UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail);
        assertEquals(2, detail.getData().getBussData().getMayUseCount());
    }

    @Test
    public void businessFailureReachesOnSuccessWithItsResultCode() {
        login(SERIAL);
        // Without setCuts for this serial the stub refuses the use, yet the refusal arrives in
        // onSuccess with result code 402, so the cast to CustomBean holds.
        Object reply = call(CustomBean.class, s -> ApiClient.reportProductUse("1", "uuid-2", s));
        assertEquals(402, ((CustomBean) reply).getData().getResultCode());
    }

    @Test
    public void missingSessionIs401() {
        // With no stored session the call ends in onError, with code and result code both 401.
        SpUtils.remove("sessionId");
        ApiException e = (ApiException) call(UserDetailBean.class, ApiClient::getUserDetail);
        assertEquals(401, e.getCode());
        assertEquals(401, e.getResultCode());
        assertEquals("login expired", e.getMessage());
    }

    /** A download cut off half-way resumes from the stored length into the pre-sized temp file. */
    @Test
    public void aResumedDownloadFetchesTheRestOfTheFile() throws Exception {
        String url = BackendStub.baseUrl().replace("/api/", "/files/font/ComingSoon.ttf");
        byte[] whole = Files.readAllBytes(new File("stubs/data/fonts/ComingSoon.ttf").toPath());
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        int half = whole.length / 2;
        // The temp file holds the first half of the font followed by zeros up to the full length,
        // since Arrays.copyOf pads with zeros. With the stored length at half, only a resume that
        // rewrites exactly the zeroed tail yields the whole file.
        Files.write(new File(dir, "font.ttf.tmp").toPath(), Arrays.copyOf(Arrays.copyOf(whole, half), whole.length));
        SpUtils.setDownloadedLength(url, half);
        AtomicReference<File> done = new AtomicReference<>();
        ApiClient.downloadResumable(url, dir.getPath(), "font.ttf", new DownloadListener() {
            public void onProgress(int progress, long current, long total) {
            }

            public void onSuccess(File file) {
                done.set(file);
            }

            public void onError(String message) {
            }
        });
        // onError and onProgress are ignored, so a failed download shows up only as await's
        // timeout.
        await(() -> done.get() != null);
        assertArrayEquals(whole, Files.readAllBytes(done.get().toPath()));
    }

    @Test
    public void otherHostsReachTheSameSetting() {
        ImgDownBean found = (ImgDownBean) call(ImgDownBean.class, s -> ApiClient.getImgDownInfo("G1001", s));
        // The stub's base URL minus "/api/" is its host root, so the picture URL must point at the
        // same stub.
        assertTrue(found.data.smallPic.startsWith(BackendStub.baseUrl().replace("/api/", "")));
        ApiException missing = (ApiException) call(ImgDownBean.class, s -> ApiClient.getImgDownInfo("nope", s));
        assertEquals(404, missing.getResultCode());
    }
}
