/*
 * Drives the recharge and redeem-code screens through the UI against the backend stub and checks
 * balances through the account API. Each test seeds its own cut or print counts and redeem codes
 * in BackendStub, then opens a screen, types or scans a code, and presses the change button. The
 * helpers find the app's alert, confirm it, and read the records list back. Balances are checked
 * both on screen and in SpUtils, or through a direct getUserDetail call.
 */
package com.solravo.phonefilm2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solravo.phonefilm2.MyApp;
import com.solravo.phonefilm2.R;
import com.solravo.phonefilm2.net.bean.BindHotPrintBean;
import com.solravo.phonefilm2.net.bean.DayStatsBean;
import com.solravo.phonefilm2.net.bean.UserDetailBean;
import com.zh.common.base.CustomBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.common.core.util.SpUtils;
import app.net.api.ApiClient;
import cn.bertsir.zbar.QrManager;
import stubs.backend.BackendStub;

/** Recharge and redeem codes; every code is seeded by the test (a purchase). */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest extends StoreTestBase {

    /**
     * Fetches the current account through the same API client the app uses; call blocks until the
     * reply arrives and returns it as an Object, hence the cast.
     */
    private static UserDetailBean.DataBean.BussDataBean account() {
        return ((UserDetailBean) call(UserDetailBean.class, ApiClient::getUserDetail)).getData().getBussData();
    }

    /**
     * The cast is unchecked because getAdapter is typed loosely; the records screens fill their
     * list through a BaseQuickAdapter of day-stat rows, whose date field holds the redeemed code
     * and whose count holds its amount.
     */
    @SuppressWarnings("unchecked")
    private static List<DayStatsBean.DataBean.BussDataBean> records(RecyclerView list) {
        return ((BaseQuickAdapter<DayStatsBean.DataBean.BussDataBean, ?>) list.getAdapter()).getData();
    }

    /**
     * ProgressDialog is itself an AlertDialog, so the instanceof check alone would also accept a
     * request's wait dialog; excluding it makes this return only the app's message dialog, once it
     * is actually showing.
     */
    private static AlertDialog alert() {
        // the app's own alert, not the wait dialog a request may show
        await(() -> dialog() instanceof AlertDialog && !(dialog() instanceof ProgressDialog) && dialog().isShowing());
        // Reads dialog() again rather than keeping the polled value, so the result is whichever
        // dialog is current once the wait ends.
        return (AlertDialog) dialog();
    }

    /**
     * Collects every text in the dialog's window, so callers check with contains rather than
     * equals.
     */
    private static String message(AlertDialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** Activate in the code's dialog, then wait for the dialog that confirms it. */
    private static String activate(AlertDialog d) {
        // The positive button starts the activation request; the dialog offering the code must
        // close first, otherwise alert() could return this same dialog instead of the
        // confirmation.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !d.isShowing());
        return message(alert());
    }

    /**
     * Settings shows the cut and print recharge entries only for an account with printing, so the
     * flag is set before settings is built.
     */
    @Test
    public void rechargeOffersCutAndPrintCodes() {
        // an account with printing, as home keeps it from the user detail
        MyApp.printEnabled = true;
        SettingActivity settings = open(SettingActivity.class, null);
        click(settings.tv_recharge);
        // Reset before follow builds the recharge screen, so the entries below are reached with
        // the flag off.
        MyApp.printEnabled = false;
        RechargeActivity r = (RechargeActivity) follow(settings);
        assertEquals(View.VISIBLE, r.tv_cut_num.getVisibility());
        click(r.tv_cut_num);
        assertTrue(follow(r) instanceof PrepaidActivity);
        click(r.findViewById(R.id.tv_print_num));
        assertTrue(follow(r) instanceof PrintRechargeActivity);
    }

    /**
     * setCuts leaves 5 usable cuts (the unknown-code test asserts this), so redeeming a 30-cut
     * code must give 5 + 30 = 35.
     */
    @Test
    public void aScannedCutCodeIsActivatedAndListed() {
        BackendStub.setCuts(SERIAL, 5, 5);
        BackendStub.addRedeemCode("CUT-2026-0001", "cut", 30);
        // cut_type "1" marks a per-cut account; the prepaid flow is exercised in that mode.
        SpUtils.putString("cut_type", "1");
        PrepaidActivity p = open(PrepaidActivity.class, null);
        // The scan result is queued in QrManager before tvScan is pressed, so the scanner returns
        // it straight into the code field.
        QrManager.getInstance().handResult("CUT-2026-0001");
        click(p.tvScan);
        await(() -> "CUT-2026-0001".equals(p.etCode.getText().toString()));
        click(p.findViewById(R.id.tvChange));
        AlertDialog offer = alert();
        assertTrue(message(offer).contains(String.format(p.getString(R.string.home_prepaid_inactive), "30")));
        assertTrue(activate(offer).contains(String.format(p.getString(R.string.home_prepaid_inactived), "30")));
        // A successful activation empties the field, so the same code is not sent twice.
        assertEquals("", p.etCode.getText().toString());
        assertEquals(35, account().getMayUseCount());
        // A fresh screen loads the redeem history from the server; one row must hold the code and
        // its 30 cuts.
        PrepaidActivity again = open(PrepaidActivity.class, null);
        await(() -> records(again.recyclerView).size() == 1);
        assertEquals("CUT-2026-0001", records(again.recyclerView).get(0).getDate());
        assertEquals(30, records(again.recyclerView).get(0).getCount().intValue());
    }

    @Test
    public void anUnknownCodeIsRefusedWithTheServersMessage() {
        BackendStub.setCuts(SERIAL, 5, 5);
        PrepaidActivity p = open(PrepaidActivity.class, null);
        p.etCode.setText("CUT-MADE-UP-0001");
        click(p.findViewById(R.id.tvChange));
        // The toast carries the stub's error text unchanged, and the count stays at 5 because
        // nothing was redeemed.
        await(() -> "redeem code not found".equals(toast()));
        assertEquals(5, account().getMayUseCount());
    }

    @Test
    public void aUsedCodeOffersOnlyClose() {
        BackendStub.setCuts(SERIAL, 5, 5);
        BackendStub.addRedeemCode("CUT-2026-0002", "cut", 10);
        // Querying the code once through the API already redeems it, so the count becomes 5 + 10 =
        // 15 before the screen is opened and the UI finds the code used.
        call(CustomBean.class, s -> ApiClient.queryCode("CUT-2026-0002", s));
        SpUtils.putString("cut_type", "1");
        PrepaidActivity p = open(PrepaidActivity.class, null);
        p.etCode.setText("CUT-2026-0002");
        click(p.findViewById(R.id.tvChange));
        AlertDialog used = alert();
        assertTrue(message(used).contains(p.getString(R.string.home_prepaidactivationed)));
        // A used code offers only the positive button, which just closes the dialog; the count
        // stays at 15, since closing redeems nothing.
        assertEquals(View.GONE, used.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        used.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !used.isShowing());
        assertEquals(15, account().getMayUseCount());
    }

    /**
     * With no code typed, the screen only toasts the activation-code prompt and opens no dialog,
     * so no request is made.
     */
    @Test
    public void anEmptyFieldSendsNothing() {
        PrintRechargeActivity p = open(PrintRechargeActivity.class, null);
        click(p.findViewById(R.id.tvChange));
        assertEquals(p.getString(R.string.home_prepaid_activation_code), toast());
        assertFalse(dialog() != null && dialog().isShowing());
    }

    /**
     * After activating the 20-print code the balance is exactly 20, so the two stub figures leave
     * nothing to add to.
     */
    @Test
    public void aPrintCodeRaisesThePrintBalance() {
        BackendStub.setPrintBalance(SERIAL, 10, 10);
        BackendStub.addRedeemCode("PRT-2026-0001", "print", 20);
        PrintRechargeActivity p = open(PrintRechargeActivity.class, null);
        p.etCode.setText("PRT-2026-0001");
        click(p.findViewById(R.id.tvChange));
        AlertDialog offer = alert();
        assertTrue(message(offer).contains(String.format(p.getString(R.string.home_prepaid_inactive), "20")));
        activate(offer);
        assertEquals(20, account().getPrintBalanceCount());
        PrintRechargeActivity again = open(PrintRechargeActivity.class, null);
        await(() -> records(again.recyclerView).size() == 1);
        assertEquals("PRT-2026-0001", records(again.recyclerView).get(0).getDate());
    }

    /**
     * The printer serial comes in the intent extra. The stub total 5 with 2 used becomes 15 after
     * a 10-print code, and the stored surplus is 15 - 2 = 13.
     */
    @Test
    public void theWifiPrinterIsRechargedByCode() {
        BackendStub.setPrinterCount(SERIAL, 5, 2);
        BackendStub.addRedeemCode("PRC-2026-0001", "print", 10);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PrintChargeActivity.class).putExtra("printerSerialNum", "PR-77");
        PrintChargeActivity p = open(PrintChargeActivity.class, i);
        await(() -> "5".contentEquals(p.tvPrintTotal.getText()));
        p.etCode.setText("PRC-2026-0001");
        click(p.findViewById(R.id.bt_change));
        await(() -> "15".contentEquals(p.tvPrintTotal.getText()) && records(p.recyclerView).size() == 1);
        assertEquals(10, records(p.recyclerView).get(0).getCount().intValue());
        assertEquals(13, SpUtils.getInt("print_surplus_count"));
        // Sending the same code again is refused with the server's message, and the total stays at
        // 15.
        p.etCode.setText("PRC-2026-0001");
        click(p.findViewById(R.id.bt_change));
        await(() -> "code unknown or already used".equals(toast()));
        assertEquals("15", p.tvPrintTotal.getText().toString());
    }

    @Test
    public void theThermalPrinterIsRechargedByCode() {
        // Binding is checked first through the API; state 0 is what the stub returns for this
        // printer before its counts are set.
        BindHotPrintBean bound = (BindHotPrintBean) call(BindHotPrintBean.class, s -> ApiClient.getBindHotPrint("HP24090002", s));
        assertEquals(0, bound.getData().getBussData().getState());
        BackendStub.setHotPrinterCount("HP24090002", 5, 1);
        // The thermal screen reads its total from SpUtils on creation rather than from the server,
        // so 5 is shown at once without waiting.
        SpUtils.putInt("hotPrinterTotalCount", 5);
        BackendStub.addRedeemCode("HOT-2026-0001", "print", 50);
        HotPrintChargeActivity h = open(HotPrintChargeActivity.class, null);
        assertEquals("5", h.tvPrintTotal.getText().toString());
        h.etCode.setText("HOT-2026-0001");
        click(h.findViewById(R.id.bt_change));
        // A 50-print code takes the total from 5 to 55, and both the new total and the unchanged
        // use count of 1 are written back to SpUtils.
        await(() -> "55".contentEquals(h.tvPrintTotal.getText()));
        assertEquals(55, SpUtils.getInt("hotPrinterTotalCount"));
        assertEquals(1, SpUtils.getInt("hotPrinterUseCount"));
    }
}
