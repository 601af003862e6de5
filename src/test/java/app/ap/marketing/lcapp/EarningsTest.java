/*
 * Robolectric checks of the earnings screens. setUp opens member 1005's dashboard. Each test taps
 * a dashboard button, waits with AppHost.runUntil for the answer to fill the screen, then compares
 * the shown texts. The expected numbers tie the screens together: the income balance equals the
 * wallet's remaining amount, and the wallet's payable and paid amounts equal the income totals and
 * the withdrawal. Member 1008 covers both the no-commission case and the pending wallet.
 */
package app.ap.marketing.lcapp;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.ap.marketing.lcapp.adapter.CommissionViewAdapter;
import app.ap.marketing.lcapp.bean.CommissionBean;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Commission and income, order commission by level and the wallet of member 1005, whose downline is 1006 and 1007. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {

    private MainActivity dashboard;

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        dashboard = Screens.dashboard("1005", "neha1005");
    }

    @Test
    public void incomeIsComputedFromTheDownlinesOrdersAndADownlinerCanBeOpened() throws Exception {
        TreeActivity income = Screens.open(dashboard, R.id.btnIncome, TreeActivity.class);
        // Waits up to 10 s for the balance text, taken as the sign that the income answer has been
        // shown.
        assertTrue(AppHost.runUntil(() -> !Screens.text(income, R.id.txtTotalBalance).isEmpty(), 10000));
        // 10% of its own 419 (the cancelled order earns nothing), 5% of 662 and 3% of 725 below.
        assertEquals("41", Screens.text(income, R.id.txtTotalSelfIncome));
        // Team income: 5% of 662 = 33.1 and 3% of 725 = 21.75, shown as 54; self income of 41.9
        // shows as 41, so fractions are dropped.
        assertEquals("54", Screens.text(income, R.id.txtTotalTeamIncome));
        assertEquals("40", Screens.text(income, R.id.txtTotalWidrwal));
        // Balance: 41 + 54 - 40 withdrawn = 55.
        assertEquals("55", Screens.text(income, R.id.txtTotalBalance));

        List<View> downliners = Screens.rows(income.findViewById(R.id.recDownliner));
        assertEquals(1, downliners.size());
        assertEquals("Arjun Mehta", Screens.text(downliners.get(0), R.id.txtUplinerName));
        downliners.get(0).findViewById(R.id.btnId).performClick();

        // Opening a downliner shows id 1006 on this same screen and reloads its figures.
        assertEquals("Your Id: 1006", Screens.text(income, R.id.txtUplinerNextId));
        assertEquals("Arjun Mehta", Screens.text(income, R.id.txtUplinerNextName));
        assertTrue(AppHost.runUntil(() -> "66".equals(Screens.text(income, R.id.txtTotalSelfIncome)), 10000));
        assertEquals("36", Screens.text(income, R.id.txtTotalTeamIncome));
        // For the downliner the balance is 66 + 36 = 102, so no withdrawal is taken off.
        assertEquals("102", Screens.text(income, R.id.txtTotalBalance));
    }

    @Test
    public void orderCommissionListsEachLevelAndFiltersByClosingDate() throws Exception {
        LCOrderActivity commission = Screens.open(dashboard, R.id.btnOrderCommission, LCOrderActivity.class);
        Spinner closings = commission.findViewById(R.id.spnClosing);
        assertTrue(AppHost.runUntil(() -> closings.getAdapter() != null, 10000));
        assertEquals(2, closings.getAdapter().getCount());
        // Both closings are listed in date order; the rows checked below belong to the first,
        // which the spinner starts on.
        assertEquals("2026-02-28", closings.getAdapter().getItem(0));
        assertEquals("2026-03-31", closings.getAdapter().getItem(1));
        assertEquals(View.VISIBLE, commission.findViewById(R.id.lnrLavel3).getVisibility());
        assertEquals(View.GONE, commission.findViewById(R.id.lnrLavel4).getVisibility());

        View own = Screens.rows(commission.findViewById(R.id.recCommissionLavel0)).get(0);
        assertEquals("5005", Screens.text(own, R.id.txtOrderId));
        // The closing date is reshown from its yyyy-MM-dd text as day, short month and two-digit
        // year; the commission of 41 is 10% of 419 with the fraction dropped.
        assertEquals("28-Feb26", Screens.text(own, R.id.txtClosingDate));
        assertEquals("419", Screens.text(own, R.id.txtOrderAmount));
        assertEquals("41", Screens.text(own, R.id.txtCommissionAmount));

        // false skips the animation; choosing the second closing reloads the levels, leaving
        // levels 0 and 1 empty and one row at level 2.
        closings.setSelection(1, false);
        // Waits up to 5 s for level 0 to empty before reading the other counts.
        assertTrue(AppHost.runUntil(() -> commission.cva.getItemCount() == 0, 5000));
        assertEquals(0, commission.cva1.getItemCount());
        assertEquals(1, commission.cva2.getItemCount());
    }

    @Test
    public void aCommissionRowWithoutAReadableClosingDateShowsItAsGiven() {
        ArrayList<CommissionBean> rows = new ArrayList<>();
        rows.add(new Gson().fromJson("{\"order_id\": \"5005\", \"closing_date\": \"\", \"amount\": \"41\"}", CommissionBean.class));
        CommissionViewAdapter adapter = new CommissionViewAdapter(dashboard, rows);
        CommissionViewAdapter.CommissoinViewHolder row = adapter.onCreateViewHolder(new FrameLayout(dashboard), 0);
        adapter.onBindViewHolder(row, 0);
        // An empty closing date cannot be parsed, so it is shown as given and the rest of the row
        // still binds.
        assertEquals("", Screens.text(row.itemView, R.id.txtClosingDate));
        assertEquals("41", Screens.text(row.itemView, R.id.txtCommissionAmount));
    }

    @Test
    public void aMemberWithoutCommissionIsToldSo() throws Exception {
        Screens.open(Screens.dashboard("1008", "kiran1008"), R.id.btnOrderCommission, LCOrderActivity.class);
        // Waits up to 10 s for the toast text.
        assertTrue(AppHost.runUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()), 10000));
    }

    @Test
    public void theWalletShowsTotalPaidAndRemainingWithBothPaymentLists() throws Exception {
        WalletActivity wallet = Screens.open(dashboard, R.id.btnWallet, WalletActivity.class);
        assertTrue(AppHost.runUntil(() -> !Screens.text(wallet, R.id.txtTotalRemainingAmount).isEmpty(), 10000));
        // Payable 95 is the income screen's 41 + 54, and paid 40 is its withdrawal, leaving 55 as
        // on that screen.
        assertEquals("95", Screens.text(wallet, R.id.txtTotalPayble));
        assertEquals("40", Screens.text(wallet, R.id.txtTotalPaidAmount));
        assertEquals("55", Screens.text(wallet, R.id.txtTotalRemainingAmount));
        List<View> paid = Screens.rows(wallet.findViewById(R.id.recPaidAmount));
        assertEquals(2, paid.size());
        assertEquals(1, Screens.rows(wallet.findViewById(R.id.recRewardAmount)).size());
        // For a member with payment history, the admin panel stays hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.lnrImageAdmin).getVisibility());
    }

    @Test
    public void aPendingMembersWalletShowsTheAdminPanel() throws Exception {
        WalletActivity wallet = Screens.open(Screens.dashboard("1008", "kiran1008"), R.id.btnWallet, WalletActivity.class);
        assertTrue(AppHost.runUntil(() -> wallet.findViewById(R.id.lnrImageAdmin).getVisibility() == View.VISIBLE, 10000));
        // In the pending case the panels swap: the admin panel shows and the amount summary is
        // hidden.
        assertEquals(View.GONE, wallet.findViewById(R.id.lnrViewAmountHisab).getVisibility());
    }
}
