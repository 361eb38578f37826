/*
 * Drives SettingHighActivity's clerk button through its dialogs against the backend stub, then
 * checks what ends up in SpUtils and on the server. With no printer bound, the serial dialog's
 * commit binds the printer and stores its account. With hotPrinterSn and hotPrinterPwd stored, the
 * button opens a password dialog, then a change-password dialog, then EditShopAssistantActivity.
 * The stored keys decide which dialog appears, so a test writes them before it opens the screen.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.BindHotPrintBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import stubs.backend.BackendStub;

/** The thermal-printer account and its clerk password, from SettingHigh's clerk button. */
@RunWith(RobolectricTestRunner.class)
public class ClerkAccountTest extends StoreTestBase {

    /**
     * The serial bound in every test; the stub's printer counts and binding calls are keyed on it.
     */
    private static final String HOT = "HP24090001";

    private void bindPrinter() {
        // Binds HOT through the API directly, skipping the serial dialog, so the server knows the
        // printer before the button is pressed.
        BindHotPrintBean b = (BindHotPrintBean) call(BindHotPrintBean.class, s -> ApiClient.getBindHotPrint(HOT, s));
        // The test takes state 0 as a successful bind; any other value fails before the UI steps
        // run.
        assertEquals(0, b.getData().getBussData().getState());
    }

    /** SettingHigh's clerk button: with no printer password stored it asks for the printer's serial. */
    private SettingHighActivity clerkButton() {
        SettingHighActivity s = open(SettingHighActivity.class, null);
        click(s.findViewById(R.id.bt_clerk_edit));
        return s;
    }

    @Test
    public void bindingTheThermalPrinterStoresItsAccount() {
        // The stub's 50 and 8 must come back as hotPrinterTotalCount and hotPrinterUseCount, one
        // for one.
        BackendStub.setHotPrinterCount(HOT, 50, 8);
        clerkButton();
        Dialog login = dialog();
        type(login, R.id.et_sn, HOT);
        click(login, R.id.btn_commit);
        // The serial is stored after the server replies, so the test waits for it before reading
        // the counts stored with it.
        await(() -> HOT.equals(SpUtils.getString("hotPrinterSn")));
        assertEquals(50, SpUtils.getInt("hotPrinterTotalCount"));
        assertEquals(8, SpUtils.getInt("hotPrinterUseCount"));
        assertTrue(SpUtils.getString("printApi").startsWith(BackendStub.baseUrl()));
    }

    @Test
    public void anUnknownSerialShowsTheServersMessage() {
        clerkButton();
        Dialog login = dialog();
        type(login, R.id.et_sn, "HP-NOT-SOLD");
        click(login, R.id.btn_commit);
        // The toast carries the server's own text, so this string must match what the stub answers
        // for an unsold serial.
        await(() -> "unknown printer serial number".equals(toast()));
        // A refused serial leaves hotPrinterSn as it was before the dialog.
        assertEquals("", SpUtils.getString("hotPrinterSn"));
    }

    /** The printer bound to the account with the default password the app keeps for it. */
    private void boundWithDefaultPassword() {
        bindPrinter();
        // Writing both keys by hand stands for a bound account, so clerkButton opens the password
        // dialog instead of the serial one.
        SpUtils.putString("hotPrinterSn", HOT);
        SpUtils.putString("hotPrinterPwd", "888888");
    }

    @Test
    public void theDefaultPasswordMustBeChangedBeforeTheClerks() {
        boundWithDefaultPassword();
        SettingHighActivity s = clerkButton();
        Dialog pwd = dialog();
        type(pwd, R.id.ev_pwd, "888888");
        click(pwd, R.id.tvConfirm);
        Dialog change = dialog();
        // The change step must be a new dialog, not the password dialog reused.
        assertTrue(change != pwd && change.isShowing());
        type(change, R.id.ev_pwd, "4321");
        type(change, R.id.ev_pwd_r, "4321");
        click(change, R.id.tvConfirm);
        await(() -> "4321".equals(SpUtils.getString("hotPrinterPwd")));
        // The next activity started from the settings screen must be the clerk editor.
        assertTrue(follow(s) instanceof EditShopAssistantActivity);
        // Reading the binding again from the server shows the new password reached the backend,
        // not only SpUtils.
        BindHotPrintBean again = (BindHotPrintBean) call(BindHotPrintBean.class, c -> ApiClient.getBindHotPrint(HOT, c));
        assertEquals("4321", again.getData().getBussData().getPwd());
    }

    @Test
    public void passwordChecksRefuseAWrongPasswordAndUnequalEntries() {
        boundWithDefaultPassword();
        SettingHighActivity s = clerkButton();
        Dialog pwd = dialog();
        type(pwd, R.id.ev_pwd, "123456");
        click(pwd, R.id.tvConfirm);
        // A wrong password gives a toast and leaves the dialog open, so the right one can be typed
        // into the same dialog.
        assertEquals(s.getString(R.string.incorrect_password), toast());
        assertTrue(pwd.isShowing());
        type(pwd, R.id.ev_pwd, "888888");
        click(pwd, R.id.tvConfirm);
        Dialog change = dialog();
        type(change, R.id.ev_pwd, "4321");
        // Entries differing in the last digit are refused: the dialog stays, the stored password
        // stays 888888 and no activity starts.
        type(change, R.id.ev_pwd_r, "4322");
        click(change, R.id.tvConfirm);
        assertTrue(change.isShowing());
        assertEquals("888888", SpUtils.getString("hotPrinterPwd"));
        assertNull(shadowOf(s).getNextStartedActivity());
    }
}
