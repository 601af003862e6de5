/*
 * Checks the dashboard after a login: the shop settings it keeps in MainActivity's static fields,
 * its category list, the cart icon's rule and the screen each button opens. Screens.dashboard is
 * given the same id and password as a login, and the other Screens helpers read list rows and text
 * and fetch the next started screen. Because cartItemMap is static, setUp empties it before every
 * test so items from an earlier test cannot leak in.
 */
package app.ap.marketing.lcapp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import app.ap.marketing.lcapp.bean.CartItem;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
        MainActivity.cartItemMap.clear();
    }

    @Test
    public void listsTheCategoriesAndReadsTheShopSettings() throws Exception {
        MainActivity dashboard = Screens.dashboard("1001", "asha1001");

        // The shop settings come back as strings: discount type "2", a named offer, discount
        // amount "10", shipping "50" and a minimum of "100".
        assertEquals("1001", MainActivity.userId);
        assertEquals("2", MainActivity.disType);
        assertEquals("Festive Offer", MainActivity.disName);
        assertEquals("10", MainActivity.disAmount);
        assertEquals("50", MainActivity.shipping_amount);
        assertEquals("100", MainActivity.minAmount);
        List<View> rows = Screens.rows(dashboard.findViewById(R.id.recTopCategory));
        // Four category rows, Health Care first; a click on the second opens its products under
        // the title Personal Care.
        assertEquals(4, rows.size());
        assertEquals("Health Care", Screens.text(rows.get(0), R.id.txtCategoryTitle));

        rows.get(1).findViewById(R.id.crdCategory).performClick();
        ViewProductActivity products = Screens.next(ViewProductActivity.class);
        assertEquals("Personal Care", products.getSupportActionBar().getTitle());
    }

    @Test
    public void theCartIconOpensTheCartOnlyWhenItHoldsItems() throws Exception {
        MainActivity dashboard = Screens.dashboard("1001", "asha1001");

        // The cart icon is the menu item with id action_settings; with an empty map it only shows
        // a toast and starts nothing.
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        assertEquals("Please Some Item in the Cart", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // One item in the static map is enough for the same click to open the cart.
        MainActivity.cartItemMap.put("101", new CartItem("101", "Tulsi Drops", "1", "240", "p101.png"));
        shadowOf(dashboard).clickMenuItem(R.id.action_settings);
        Screens.next(CartDetailActivity.class);
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        MainActivity dashboard = Screens.dashboard("1001", "asha1001");
        // Each pair holds a button id and the screen class that button must open; the ids are
        // boxed Integers, hence the casts in the loop.
        List<Object[]> entries = Arrays.asList(
                new Object[]{R.id.btnProfile, ProfileActivity.class},
                new Object[]{R.id.btnWallet, WalletActivity.class},
                new Object[]{R.id.btnMyTeam, MyTeam.class},
                new Object[]{R.id.btnIncome, TreeActivity.class},
                new Object[]{R.id.btnTreeView, TreeViewActivity.class},
                new Object[]{R.id.btnCertificate, CertificateActivity.class},
                new Object[]{R.id.btnIdCard, IdActivity.class},
                new Object[]{R.id.btnOrderCommission, LCOrderActivity.class},
                new Object[]{R.id.btnMyOrders, ViewOrderActivity.class},
                new Object[]{R.id.btnActivity, ActivityActivity.class},
                new Object[]{R.id.btnContactAdmin, ContactAdminActivity.class});
        for (Object[] entry : entries) {
            dashboard.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity takes intents off the shadow's queue one at a time, so each
            // click is matched against the intent it started and not an earlier one.
            assertEquals(((Class<?>) entry[1]).getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
