/*
 * Robolectric checks of the cart sums. setUp fills MainActivity's static cart with two lines, 2 x
 * 240 and 1 x 120, and sets the offer name, a 40 shipping charge and a minimum of 100. cart() sets
 * the discount type and amount before building the screen, because the screen reads those statics
 * when it is created. The expected texts fix how the item total, discount, shipping and minimum
 * check combine.
 */
package app.ap.marketing.lcapp;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.ap.marketing.lcapp.bean.CartItem;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CartDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        // The static cart outlives each test, so it is emptied before the lines are put in.
        MainActivity.cartItemMap.clear();
        MainActivity.cartItemMap.put("101", new CartItem("101", "Aloe Vera Juice", "2", "240", "p101.png"));
        MainActivity.cartItemMap.put("201", new CartItem("201", "Neem Soap", "1", "120", "p201.png"));
        MainActivity.disName = "Festive Offer";
        MainActivity.shipping_amount = "40";
        MainActivity.minAmount = "100";
    }

    private static CartDetailActivity cart(String disType, String disAmount) {
        MainActivity.disType = disType;
        MainActivity.disAmount = disAmount;
        return Robolectric.buildActivity(CartDetailActivity.class).setup().get();
    }

    @Test
    public void aFlatDiscountComesOffTheItemsThenShippingIsAdded() throws Exception {
        CartDetailActivity cart = cart("1", "50");

        List<View> rows = Screens.rows(cart.findViewById(R.id.recylerViewCartDetail));
        assertEquals(2, rows.size());
        assertEquals("2 x 240", Screens.text(rows.get(0), R.id.txtProductQuantity));
        assertEquals("₹480.0", Screens.text(rows.get(0), R.id.txtProductAmount));
        // Payable is the item total: 480 + 120 = 600.
        assertEquals("₹ 600", Screens.text(cart, R.id.txtPaybleAmount));
        assertEquals("Festive Offer(50Rs. Off)", Screens.text(cart, R.id.txtOffer));
        assertEquals("₹50", Screens.text(cart, R.id.txtOfferAmount));
        assertEquals("₹ 40", Screens.text(cart, R.id.txtShipingAmount));
        // Flat type "1": 600 - 50 = 550, plus 40 shipping gives 590.
        assertEquals("₹ 590", Screens.text(cart, R.id.txtTotalAmount));
    }

    @Test
    public void aPercentDiscountIsTakenFromTheItemTotal() {
        CartDetailActivity cart = cart("2", "10");

        assertEquals("Festive Offer(10% Off)", Screens.text(cart, R.id.txtOffer));
        // Percent type "2": 10% of 600 = 60, so 600 - 60 + 40 = 580.
        assertEquals("₹60", Screens.text(cart, R.id.txtOfferAmount));
        assertEquals("₹ 580", Screens.text(cart, R.id.txtTotalAmount));
    }

    @Test
    public void removingALineReopensTheCartWithoutIt() throws Exception {
        CartDetailActivity cart = cart("1", "50");

        Screens.rows(cart.findViewById(R.id.recylerViewCartDetail)).get(0).findViewById(R.id.btnProductRemove).performClick();

        // The remove button deletes the line from the shared map and restarts the cart screen,
        // which then totals 120 - 50 + 40 = 110.
        assertFalse(MainActivity.cartItemMap.containsKey("101"));
        CartDetailActivity reopened = Screens.next(CartDetailActivity.class);
        assertEquals(1, Screens.rows(reopened.findViewById(R.id.recylerViewCartDetail)).size());
        assertEquals("₹ 110", Screens.text(reopened, R.id.txtTotalAmount));
    }

    @Test
    public void proceedNeedsMoreThanTheMinimum() {
        MainActivity.minAmount = "590";
        CartDetailActivity cart = cart("1", "50");
        cart.findViewById(R.id.btnProceed).performClick();
        // The check uses the 590 total after discount and shipping: a minimum of 590 is refused
        // and nothing starts, while 589 lets the order screen open, so the total must exceed the
        // minimum.
        assertEquals("Minimum Cart Value Should be 590", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        MainActivity.minAmount = "589";
        cart.findViewById(R.id.btnProceed).performClick();
        Screens.next(PlaceOrderActivity.class);
    }

    @Test
    public void anEmptyCartCannotProceed() {
        MainActivity.cartItemMap.clear();
        CartDetailActivity cart = cart("1", "50");
        // With no lines, the proceed button is disabled and the empty-cart picture is shown.
        assertFalse(cart.findViewById(R.id.btnProceed).isEnabled());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.imgEmptyCart).getVisibility());
    }
}
