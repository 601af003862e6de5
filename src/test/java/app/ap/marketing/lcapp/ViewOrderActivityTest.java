/*
 * Checks the orders screen against the back end's stored orders: a member's own orders and their
 * details, cancelling an order just placed through cart and checkout, and a team member's orders
 * opened from the team screen. The cancel button has three pinned states: VISIBLE on the member's
 * own pending order, INVISIBLE on their other orders, GONE on orders viewed for a team member.
 */
package app.ap.marketing.lcapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ap.marketing.lcapp.bean.CartItem;
import backend.Backend;
import backend.Store;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ViewOrderActivityTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // The returned back end is kept so a test can look straight into its stored orders.
        backend = AppHost.start();
        // The cart map is static and outlives any screen, so it is emptied here; otherwise items
        // from an earlier test would reach checkout.
        MainActivity.cartItemMap.clear();
    }

    private static List<View> orders(ViewOrderActivity screen) throws InterruptedException {
        return Screens.rows(screen.findViewById(R.id.recyOrder));
    }

    @Test
    public void myOrdersListTheOrdersWithTheirItemsAndMoneyHeads() throws Exception {
        MainActivity dashboard = Screens.dashboard("1002", "ravi1002");
        List<View> rows = orders(Screens.open(dashboard, R.id.btnMyOrders, ViewOrderActivity.class));

        assertEquals(2, rows.size());
        View pending = rows.get(0);
        assertEquals("5008", Screens.text(pending, R.id.txtOredrId));
        assertEquals("Pending", Screens.text(pending, R.id.txtOrderStatus));
        // The row shows the payable amount as "₹302" with no space, while the money-head list
        // below shows "₹ 302".
        assertEquals("₹302", Screens.text(pending, R.id.txtOrderPayableAmount));
        assertEquals(View.VISIBLE, pending.findViewById(R.id.btnProductRemove).getVisibility());
        assertEquals(View.INVISIBLE, rows.get(1).findViewById(R.id.btnProductRemove).getVisibility());

        pending.findViewById(R.id.txtViewDetail).performClick();
        assertEquals(View.VISIBLE, pending.findViewById(R.id.expOrderItem).getVisibility());
        List<View> items = Screens.rows(pending.findViewById(R.id.recSubOrderItem));
        assertEquals("Seed Treatment", Screens.text(items.get(0), R.id.txtProdcutName));
        List<View> heads = Screens.rows((RecyclerView) pending.findViewById(R.id.recSubPaymentDetail));
        assertEquals("Subtotal", Screens.text(heads.get(0), R.id.txtHead));
        assertEquals("Amount", Screens.text(heads.get(heads.size() - 1), R.id.txtHead));
        assertEquals("₹ 302", Screens.text(heads.get(heads.size() - 1), R.id.txtAmount));
    }

    @Test
    public void anOrderCancelledWithAReasonIsMarkedAtTheBackEnd() throws Exception {
        MainActivity dashboard = Screens.dashboard("1008", "kiran1008");
        // Puts one unit of product 102 at 180 straight into the cart, then opens the cart through
        // the menu item and proceeds to checkout.
        MainActivity.cartItemMap.put("102", new CartItem("102", "Amla Juice", "1", "180", "p102.png"));
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        Screens.next(CartDetailActivity.class).findViewById(R.id.btnProceed).performClick();
        PlaceOrderActivity order = Screens.next(PlaceOrderActivity.class);
        // The condition never holds, so this only runs queued work for half a second before the
        // pin is typed; the result is ignored.
        AppHost.runUntil(() -> false, 500);
        ((EditText) order.findViewById(R.id.edtOrderPin)).setText("305001");
        order.findViewById(R.id.btnPlaceOrder).performClick();
        assertTrue(AppHost.runUntil(order::isFinishing, 10000));
        // Takes the placed order as the last one stored and keeps the object itself, so the
        // asserts below see the changes the cancel makes to it.
        Store.Order placed = backend.store.orders.get(backend.store.orders.size() - 1);

        ViewOrderActivity screen = Screens.open(dashboard, R.id.btnMyOrders, ViewOrderActivity.class);
        orders(screen).get(0).findViewById(R.id.btnProductRemove).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming opens a second dialog for the reason; waiting until the latest dialog differs
        // from the confirm box keeps the text from going into the wrong one.
        assertTrue(AppHost.runUntil(() -> ShadowDialog.getLatestDialog() != confirm, 5000));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edtReason)).setText("Ordered by mistake");
        reason.findViewById(R.id.btnSubmit).performClick();

        assertTrue(AppHost.runUntil(() -> "Order Canceled Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertEquals("Cancelled", placed.stage_name);
        assertEquals("Ordered by mistake", placed.reason);
        // After the cancel, the app starts a fresh orders screen. It is built here, and its first
        // row shows the new status with the cancel button hidden.
        View row = orders(Screens.next(ViewOrderActivity.class)).get(0);
        assertEquals("Cancelled", Screens.text(row, R.id.txtOrderStatus));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.btnProductRemove).getVisibility());
    }

    @Test
    public void aTeamMembersOrdersShowNoCancel() throws Exception {
        MainActivity dashboard = Screens.dashboard("1006", "arjun1006");
        MyTeam team = Screens.open(dashboard, R.id.btnMyTeam, MyTeam.class);
        // Waits until level 1 reads "1", so its list holds the member whose id button opens that
        // member's orders.
        assertTrue(AppHost.runUntil(() -> "1".equals(Screens.text(team, R.id.txtLvlCnt1)), 10000));
        team.findViewById(R.id.crdLvl1).performClick();
        Screens.rows(team.findViewById(R.id.recRecLavel1)).get(0).findViewById(R.id.btnId).performClick();

        View row = orders(Screens.next(ViewOrderActivity.class)).get(0);
        assertEquals("5007", Screens.text(row, R.id.txtOredrId));
        assertEquals("Confirmed", Screens.text(row, R.id.txtOrderStatus));
        assertEquals(View.GONE, row.findViewById(R.id.btnProductRemove).getVisibility());
    }
}
