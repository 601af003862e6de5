/*
 * Covers products from their category list to the detail screen and into the cart. open() builds
 * ProductDetailViewActivity the way a product card does, with productId and productTitle extras.
 * detail() then waits until the back end's answer fills in the title, while tests that must click
 * before that answer use open() directly. setUp empties the static cartItemMap, and the Backend
 * from AppHost.start() is kept so one test can hold its store's lock and delay the answer.
 */
package app.ap.marketing.lcapp;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = AppHost.start();
        MainActivity.cartItemMap.clear();
    }

    /** The detail screen of a product, as its card opens it. */
    static ProductDetailViewActivity open(String productId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailViewActivity.class)
                .putExtra("productId", productId).putExtra("productTitle", title);
        // setup() runs the activity to resumed, which starts the request for the product.
        return Robolectric.buildActivity(ProductDetailViewActivity.class, intent).setup().get();
    }

    /** The detail screen of a product with the back end's answer shown. */
    static ProductDetailViewActivity detail(String productId, String title) throws InterruptedException {
        ProductDetailViewActivity detail = open(productId, title);
        // The title the back end sends must match the one given, so a wrong title shows up as a
        // timeout after 10000 ms.
        assertTrue(AppHost.runUntil(() -> title.equals(Screens.text(detail, R.id.txtViewTitle)), 10000));
        return detail;
    }

    @Test
    public void aCategoryListsItsProductsSharesThemAndOpensTheirDetail() throws Exception {
        MainActivity dashboard = Screens.dashboard("1001", "asha1001");
        Screens.rows(dashboard.findViewById(R.id.recTopCategory)).get(0).findViewById(R.id.crdCategory).performClick();
        ViewProductActivity products = Screens.next(ViewProductActivity.class);

        List<View> rows = Screens.rows(products.findViewById(R.id.recyclerViewProduct));
        // The first category row is Health Care, and its list holds three products.
        assertEquals(3, rows.size());
        View first = rows.get(0);
        assertEquals("Aloe Vera Juice(एलोवेरा जूस)", Screens.text(first, R.id.txtProductName));
        // Rows show prices with the rupee sign and no space, and the market price is struck
        // through by its paint flag.
        assertEquals("₹240", Screens.text(first, R.id.txtProductPrice));
        TextView market = first.findViewById(R.id.txtProductCutPrice);
        assertEquals("₹300", market.getText().toString());
        assertTrue((market.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        first.findViewById(R.id.txtShareProduct).performClick();
        Intent chooser = shadowOf(products).getNextStartedActivity();
        // Sharing starts a chooser that carries the share intent in its EXTRA_INTENT; that
        // intent's text ends in the product page path with id 101.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("productview.php?id=101"));

        first.findViewById(R.id.crdViewProductDetail).performClick();
        ProductDetailViewActivity detail = Screens.next(ProductDetailViewActivity.class);
        // productId is a field of the detail screen, read directly.
        assertEquals("101", detail.productId);
    }

    @Test
    public void plusBeforeTheDetailArrivesChangesNothing() throws Exception {
        ProductDetailViewActivity detail;
        // The back end answers only after this block.
        synchronized (backend.store) {
            detail = open("103", "Giloy Tablets");
            detail.findViewById(R.id.btnQtyPlus).performClick();
            // The plus click made while the detail is still missing leaves the quantity at 1.
            assertEquals("1", Screens.text(detail, R.id.txtQuantity));
        }

        assertTrue(AppHost.runUntil(() -> "Giloy Tablets".equals(Screens.text(detail, R.id.txtViewTitle)), 10000));
        detail.findViewById(R.id.btnQtyPlus).performClick();
        // After the answer, one more plus gives 640, two times 320, so the earlier click added
        // nothing; had it counted, the quantity would be 3 and the price 960.
        assertEquals("₹640", Screens.text(detail, R.id.txtViewActPrice));
    }

    @Test
    public void theDetailShowsTheProductAndItsQuantityNeverGoesBelowOne() throws Exception {
        ProductDetailViewActivity detail = detail("103", "Giloy Tablets");
        // The first prices carry a space after the rupee sign, while prices redrawn after a
        // quantity change do not, as the asserts below show.
        assertEquals("₹ 320", Screens.text(detail, R.id.txtViewActPrice));
        assertEquals("₹ 400", Screens.text(detail, R.id.txtViewCutPrice));
        assertTrue(Screens.text(detail, R.id.txtViewDescription).contains("60 tablets"));
        // The pager holds three images, and the main picture loads apart from the text, so its
        // drawable is awaited.
        assertEquals(3, ((ViewPager) detail.findViewById(R.id.eventPager)).getAdapter().getCount());
        ImageView picture = detail.findViewById(R.id.imgViewDetailProduct);
        assertTrue(AppHost.runUntil(() -> picture.getDrawable() != null, 10000));

        detail.findViewById(R.id.btnQtyPlus).performClick();
        assertEquals("2", Screens.text(detail, R.id.txtQuantity));
        // Quantity 2 doubles both prices: 2 × 320 = 640 and 2 × 400 = 800.
        assertEquals("₹640", Screens.text(detail, R.id.txtViewActPrice));
        assertEquals("₹800", Screens.text(detail, R.id.txtViewCutPrice));

        detail.findViewById(R.id.btnQtyMinus).performClick();
        detail.findViewById(R.id.btnQtyMinus).performClick();
        // The second minus, made at quantity 1, is refused with a toast; the quantity stays 1 and
        // the price returns to 320.
        assertEquals("Quantity Must Be 1", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Screens.text(detail, R.id.txtQuantity));
        assertEquals("₹320", Screens.text(detail, R.id.txtViewActPrice));
    }

    @Test
    public void addToCartAndBuyNowPutTheProductInTheCartOnce() throws Exception {
        ProductDetailViewActivity detail = detail("103", "Giloy Tablets");
        detail.findViewById(R.id.btnAddToCar).performClick();
        assertTrue(detail.isFinishing());
        // Add to cart closes the screen and stores the quantity and the price as strings under the
        // product id.
        assertEquals("1", MainActivity.cartItemMap.get("103").getQuantity());
        assertEquals("320", MainActivity.cartItemMap.get("103").getPrice());

        ProductDetailViewActivity again = detail("103", "Giloy Tablets");
        again.findViewById(R.id.btnQtyPlus).performClick();
        again.findViewById(R.id.btnBuyNow).performClick();
        // The map keeps one entry keyed "103", and Buy Now with quantity 2 leaves 2 instead of
        // adding it to the earlier 1 for 3, then opens the cart.
        assertEquals(1, MainActivity.cartItemMap.size());
        assertEquals("2", MainActivity.cartItemMap.get("103").getQuantity());
        Screens.next(CartDetailActivity.class);
    }

    @Test
    public void theVideoButtonPlaysThatProductsVideo() throws Exception {
        ProductDetailViewActivity detail = detail("101", "Aloe Vera Juice");
        detail.findViewById(R.id.btnWatchVideo).performClick();
        VideoDetailActivity player = Screens.next(VideoDetailActivity.class);
        // The first child of the player view is read as a TextView whose text names the video of
        // product 101; the wait allows up to 5000 ms for it to be set.
        TextView shown = (TextView) ((ViewGroup) player.findViewById(R.id.playerYoutubeProd)).getChildAt(0);
        assertTrue(AppHost.runUntil(() -> "Video: LCAPPvid101".equals(shown.getText().toString()), 5000));
    }
}
