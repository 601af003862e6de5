/*
 * Runs the order form that PlaceOrderActivity fills from the stored member and the back end, and
 * checks what the back end keeps for each way of paying. setUp logs in as member 1004 so a user
 * row exists, then puts one item in MainActivity's static cart. orderScreen() opens the form,
 * waits for the states and types a pin, and lastOrder() reads the newest order from the Backend
 * that AppHost.start() returned. The static ShadowPaytmPGService.paid switch decides whether the
 * online payment succeeds, and tearDown sets it back to false so it does not carry into the next
 * test.
 */
package app.ap.marketing.lcapp;

import android.widget.EditText;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ap.marketing.lcapp.bean.CartItem;
import backend.Backend;
import backend.Store;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaceOrderActivityTest {

    /**
     * Its store holds the orders the app sent, and the tests read them directly.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
        Screens.dashboard("1004", "vikas1004");
        // The map is static, so it is emptied before the single test item goes in.
        MainActivity.cartItemMap.clear();
        // The price the app sends is not the one the back end charges.
        MainActivity.cartItemMap.put("101", new CartItem("101", "Aloe Vera Juice", "2", "1", "p101.png"));
    }

    @After
    public void tearDown() {
        ShadowPaytmPGService.paid = false;
    }

    /** The order screen with the stored member's details and the states loaded, and a pin typed. */
    private static PlaceOrderActivity orderScreen() throws InterruptedException {
        PlaceOrderActivity screen = Robolectric.buildActivity(PlaceOrderActivity.class).setup().get();
        Spinner states = screen.findViewById(R.id.spnState);
        // The states arrive from the back end, so the adapter stays null until the reply lands;
        // the 10000 ms limit fails the test if it never does.
        assertTrue(AppHost.runUntil(() -> states.getAdapter() != null, 10000));
        // The condition never holds, so this call only waits out its 200 ms and its result is
        // ignored, leaving a short pause after the states load before the pin is typed.
        AppHost.runUntil(() -> false, 200);
        ((EditText) screen.findViewById(R.id.edtOrderPin)).setText("226001");
        return screen;
    }

    /** The newest order at the back end. */
    private Store.Order lastOrder() {
        // Takes the last element of the store's order list; with no orders it throws, so it is
        // called only after an order was placed.
        return backend.store.orders.get(backend.store.orders.size() - 1);
    }

    @Test
    public void statesThenTheChosenStatesCitiesComeFromTheBackEnd() throws Exception {
        PlaceOrderActivity screen = orderScreen();
        Spinner states = screen.findViewById(R.id.spnState);
        assertEquals("Vikas Singh", Screens.text(screen, R.id.edtOrderName));
        // Three states, Delhi first; the state at index 1 has cities beginning with Jaipur, and it
        // also has three.
        assertEquals(3, states.getAdapter().getCount());
        assertEquals("Delhi", states.getAdapter().getItem(0));

        // The first state, as shown, has its cities loaded.
        Spinner cities = screen.findViewById(R.id.spnCity);
        assertTrue(AppHost.runUntil(() -> cities.getAdapter() != null, 10000));
        assertEquals("New Delhi", cities.getAdapter().getItem(0));

        // Passing false sets the selection without animation; the change of state reloads the city
        // list, which the test waits for.
        states.setSelection(1, false);
        assertTrue(AppHost.runUntil(() -> "Jaipur".equals(cities.getAdapter().getItem(0)), 10000));
        assertEquals(3, cities.getAdapter().getCount());
    }

    @Test
    public void anEmptyFieldIsRefused() throws Exception {
        PlaceOrderActivity screen = orderScreen();
        ((EditText) screen.findViewById(R.id.edtOrderPin)).setText(" ");
        // The count is taken before the click so the check below catches any order the refused
        // form might still send.
        int orders = backend.store.orders.size();

        screen.findViewById(R.id.btnPlaceOrder).performClick();

        assertEquals("Please Enter all Fields", ShadowToast.getTextOfLatestToast());
        // The refusal shows at once, but the pause gives a request that went out anyway time to
        // reach the back end before the counts are compared.
        AppHost.runUntil(() -> false, 500);
        assertEquals(orders, backend.store.orders.size());
    }

    @Test
    public void cashOnDeliveryStoresThePricedOrderAndConfirmsItsNumber() throws Exception {
        PlaceOrderActivity screen = orderScreen();
        String address = Screens.text(screen, R.id.edtOrderAddress);
        // Waits for the cities so the order carries a city id; "9" and "6" are the back end's ids
        // for the first state and city the form shows.
        assertTrue(AppHost.runUntil(() -> ((Spinner) screen.findViewById(R.id.spnCity)).getAdapter() != null, 10000));
        screen.findViewById(R.id.btnPlaceOrder).performClick();

        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        Store.Order order = lastOrder();
        assertEquals("1004", order.user_id);
        // The name and address go as typed, to the state and city that the screen shows first.
        assertEquals("Vikas Singh", order.name);
        assertEquals(address, order.address);
        assertEquals("9", order.state_id);
        assertEquals("6", order.city_id);
        assertEquals("Pending", order.stage_name);
        // The cart item says quantity 2 at price 1, yet the back end charges 480, its own 2 × 240;
        // 48 is 10 percent of 480, and 482 is 480 − 48 plus 50 shipping.
        assertEquals(480, order.amount);
        assertEquals(48, order.discount);
        assertEquals(482, order.payable);
        OrderConfirmationActivity confirmation = Screens.next(OrderConfirmationActivity.class);
        assertEquals("Your Order Placed Successfully and Order id is " + order.order_id,
                Screens.text(confirmation, R.id.txtMessage));

        // OK empties the static cart and closes the confirmation.
        confirmation.findViewById(R.id.btnOk).performClick();
        assertTrue(MainActivity.cartItemMap.isEmpty());
        assertTrue(confirmation.isFinishing());
    }

    @Test
    public void anOnlinePaymentIsAnsweredUnpaid() throws Exception {
        PlaceOrderActivity screen = orderScreen();
        screen.findViewById(R.id.rdoPaytm).performClick();
        screen.findViewById(R.id.btnPlaceOrder).performClick();

        assertTrue(AppHost.runUntil(() -> "Some problem Occured".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The order is stored before payment and stays Awaiting Payment when the payment fails,
        // while the form stays open.
        assertEquals("Awaiting Payment", lastOrder().stage_name);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aPaidOnlinePaymentConfirmsTheOrder() throws Exception {
        // Set before the screen opens so the payment answers paid; tearDown resets it.
        ShadowPaytmPGService.paid = true;
        PlaceOrderActivity screen = orderScreen();
        screen.findViewById(R.id.rdoPaytm).performClick();
        screen.findViewById(R.id.btnPlaceOrder).performClick();

        assertTrue(AppHost.runUntil(screen::isFinishing, 10000));
        Store.Order order = lastOrder();
        assertEquals("Confirmed", order.stage_name);
        // The transaction id is the order id with TXN in front.
        assertEquals("TXN" + order.order_id, order.txn_id);
        OrderConfirmationActivity confirmation = Screens.next(OrderConfirmationActivity.class);
        assertTrue(Screens.text(confirmation, R.id.txtMessage).endsWith(order.order_id));
    }
}
