/*
 * Shows one product's details. The product id and title come from the launching intent; a
 * background task checks connectivity, and then the id is posted to the product-detail web
 * service, whose reply fills the title, description, prices, main image and an image pager. The
 * quantity buttons rescale the shown sale and market prices from the price strings that reply
 * stored. Both cart handlers put a CartItem keyed by product id into the shared
 * MainActivity.cartItemMap and close the screen. The action-bar cart icon shows cart_count, which
 * is re-read from that map on resume and after each add, and invalidating the menu redraws it.
 */
package app.ap.marketing.lcapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.EventPagerAdapter;
import app.ap.marketing.lcapp.bean.CartItem;
import app.ap.marketing.lcapp.bean.ProductBean;
import app.ap.marketing.lcapp.others.ConnectionUtillity;
import app.ap.marketing.lcapp.others.Converter;
import app.ap.marketing.lcapp.others.MLMApplication;
import app.ap.marketing.lcapp.others.WebServices;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ss.com.bannerslider.banners.Banner;
import ss.com.bannerslider.banners.RemoteBanner;
import ss.com.bannerslider.views.BannerSlider;

/**
 * Holds the bound views plus the product values copied out of the detail reply; the cart handlers
 * read productId, pn, quantity, price and image from these fields, and pn, price and image stay
 * null until a successful reply sets them.
 */
public class ProductDetailViewActivity extends AppCompatActivity {
    ProgressDialog progressDialog;
    TextView txtCutPrice, btnQtyMinus, btnQtyPlus, txtTitle, txtPrice, txtQuantity, txtDescription;
    Spinner spnQuantity, spnOtions;
    ImageView ivProduct;
    RecyclerView recOptionOne, recOptionTwo, recOptionThree, recSize, recColor;
    Button btnAddToCar;
    LinearLayout lnrOption, lnrOptionOteer;
    /**
     * limit_count is the stock limit getQunatity reads, with 0 meaning out of stock; cart_count
     * mirrors the size of the shared cart map and is what the menu icon draws.
     */
    int optionType, cart_count, limit_count, optSize = 0;
    RatingBar rtb;
    Context context;
    EventPagerAdapter epa;
    ViewPager eventPager;
    private List<String> bannerList = new ArrayList<>();
    BannerSlider bannerSlider;
    /**
     * productId and productTitle come from the intent; pn and productName both receive the product
     * name from the reply, and pn is the one stored in cart items.
     */
    String productId, pn, productTitle,
            itemId, itemName, itemMPrice, quantity, description, videoUrl, price, image, productName;
    ArrayList<String> img = new ArrayList<>();
    private int currentPage = 0;
    List<Banner> banners = new ArrayList<>();
    Typeface htf;
    /**
     * Both start empty so clkPlus can tell that no reply has arrived; afterwards they hold the
     * sale and market prices as the reply's strings and must parse as integers.
     */
    String selPrice = "", actPrice = "";
    Boolean flagA = true, flagB = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_view);
        // The id both drives the detail request and keys the cart entry, while the title only
        // labels the action bar.
        this.productId = getIntent().getStringExtra("productId");
        this.productTitle = getIntent().getStringExtra("productTitle");
        lnrOption = findViewById(R.id.lnrOption);

        // setStatusBarColor only takes effect when the window draws the system bar backgrounds, so
        // the flag is added before the colour is set.
        Window window = getWindow();
        // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        txtCutPrice = findViewById(R.id.txtViewCutPrice);
        // setPaintFlags replaces the whole flag set with strike-through alone, marking this view
        // as the crossed-out market price.
        txtCutPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        txtPrice = findViewById(R.id.txtViewActPrice);
        txtTitle = findViewById(R.id.txtViewTitle);
        txtQuantity = findViewById(R.id.txtQuantity);
        // Starting at 1 means adding to the cart without touching the buttons stores one unit;
        // clkPlus and clkMinus keep this field in step with txtQuantity.
        quantity = "1";

        btnQtyMinus = findViewById(R.id.btnQtyMinus);
        btnQtyPlus = findViewById(R.id.btnQtyPlus);
        txtCutPrice.setText("`" + "800");
        optionType = 1;
        eventPager = findViewById(R.id.eventPager);
        txtDescription = findViewById(R.id.txtDescription);
        bannerSlider = findViewById(R.id.banner_product);
        lnrOptionOteer = findViewById(R.id.lnrOptionList);
        btnAddToCar = findViewById(R.id.btnAddToCar);
        // One dialog is shared: GetConnectionTask shows it, and it is dismissed either by that
        // task when offline or by the request's success or error listener; back can cancel it but
        // an outside touch cannot.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(true);
        recOptionOne = findViewById(R.id.recSize);
        recOptionTwo = findViewById(R.id.recColor);
        recOptionThree = findViewById(R.id.recOptionThree);
        spnOtions = findViewById(R.id.spnOptions);
        ivProduct = findViewById(R.id.imgViewDetailProduct);
        context = this;
        txtTitle = findViewById(R.id.txtViewTitle);
        // This lookup replaces the txtDescription binding made earlier from a different id, so the
        // reply's description goes to this view.
        txtDescription = findViewById(R.id.txtViewDescription);
        cart_count = 0;
        // The map is keyed by product id, so this counts distinct products, not units.
        cart_count = MainActivity.cartItemMap.size();
        // execute returns at once, so the action bar is set up before the connectivity check
        // finishes.
        new GetConnectionTask().execute();
        custActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cart icon opens the cart screen only when cart_count shows at least one product.
        if (item.getItemId() == R.id.action_settings) {
            if (cart_count <= 0) {
                Toast.makeText(getApplicationContext(), "Please Some Item in the Cart", Toast.LENGTH_SHORT).show();
            } else {
                Intent i = new Intent(ProductDetailViewActivity.this, CartDetailActivity.class);
                startActivity(i);
            }
        }

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // The cart may have changed while another screen was in front; invalidateOptionsMenu makes
        // onCreateOptionsMenu redraw the icon with the fresh count.
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        super.onResume();
    }

    public void addSizeOption(String op_id, String op_name, String p_price, String image) {
    }

    public void addColorOption(String op_id, String op_name, String p_price, String image) {
    }


    /**
     * Builds the choices 1 to limit_count, for example "1","2","3" for a limit of 3, and toggles
     * the cart button; a limit of 0 gives the single entry "0" with the button disabled, and a
     * negative limit leaves the list empty with the button enabled.
     */
    public void getQunatity() {

        List<String> quantityList = new ArrayList<>();
        if (limit_count == 0) {
            quantityList.add("0");
            btnAddToCar.setEnabled(false);
            btnAddToCar.setText("Out of Stock");
            btnAddToCar.setTextColor(Color.rgb(255, 42, 52));
        } else {
            btnAddToCar.setTextColor(Color.rgb(0, 255, 2));
            btnAddToCar.setText("Add to Cart");
            btnAddToCar.setEnabled(true);
        }
        for (int i = 1; i <= limit_count; i++) {
            quantityList.add("" + i);
        }
        ArrayAdapter<String> quantityAdapter = new ArrayAdapter<String>(
                this, android.R.layout.simple_spinner_item, quantityList);
        quantityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public void clkPlus(View v) {
        // Quantity is read back from txtQuantity, so that text must always hold an integer.
        // selPrice and actPrice must also parse as integers, which only holds once the detail
        // response has set them; until then the tap does nothing. For example, selPrice "250" with
        // qty 3 shows 750.
        if (selPrice.isEmpty()) {
            return;
        }
        int qty = Integer.valueOf(txtQuantity.getText().toString());
        qty += 1;
        this.quantity = qty + "";
        txtQuantity.setText("" + qty);
        Log.e("QTT" + qty + "q::a", this.actPrice);
        int tPrice = Integer.valueOf(selPrice) * qty;
        int mPrice = qty * Integer.valueOf(this.actPrice);
        txtPrice.setText(context.getString(R.string.rs) + tPrice);
        txtCutPrice.setText(context.getString(R.string.rs) + mPrice);

    }

    /**
     * Quantity cannot drop below 1: a tap at 1 only shows a toast and leaves the text and prices
     * as they are. For example, qty 2 with selPrice "250" becomes 1 and shows 250.
     */
    public void clkMinus(View v) {
        int qty = Integer.valueOf(txtQuantity.getText().toString());
        qty -= 1;
        if (qty < 1) {
            Toast.makeText(getApplicationContext(), "Quantity Must Be 1", Toast.LENGTH_LONG).show();
        } else {
            this.quantity = qty + "";
            txtQuantity.setText("" + qty);
            Log.e("QTT" + qty + "q::a", this.actPrice);
            int tPrice = Integer.valueOf(selPrice) * qty;
            int mPrice = qty * Integer.valueOf(this.actPrice);
            txtPrice.setText(context.getString(R.string.rs) + tPrice);
            txtCutPrice.setText(context.getString(R.string.rs) + mPrice);
        }


    }


    /**
     * videoUrl is set from the detail reply and passed on under the "videoEmbed" extra; before a
     * reply it is null.
     */
    public void playVideo(View v) {
        Intent i = new Intent(context, VideoDetailActivity.class);
        i.putExtra("videoEmbed", videoUrl);
        context.startActivity(i);
    }

    /**
     * Posts the product id as JSON to the detail endpoint and fills the screen from the reply; an
     * empty id is sent as "1".
     */
    private void getProductDetail(final ProgressDialog progressDialog) {
        JSONObject request = new JSONObject();
        try {
            if (!"".equals(productId)) {
                request.put("product_id", productId);
            } else {
                request.put("product_id", "1");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        logE(WebServices.GET_PRODUCT_Detail + " :Requested JSON : " + request.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, WebServices.GET_PRODUCT_Detail,
                request, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                logE((response.toString()));
                // Dismissing first closes the dialog whatever the parse outcome.
                if (progressDialog != null)
                    progressDialog.dismiss();
                try {

                    // getString throws JSONException when "success" is absent, which the outer
                    // catch only logs, leaving the screen unfilled with no toast.
                    String isSuccess = response.getString("success");
                    Log.e(isSuccess, "Success");
                    // "true" in any letter case fills the screen, "-1" is ignored silently, and
                    // any other value shows a toast.
                    if (isSuccess.equalsIgnoreCase("true")) {
                        try {
                            JSONArray arr = response.getJSONArray("data");
                            Gson gson = new GsonBuilder().create();

                            // Each element overwrites the same fields and views, so with several
                            // elements the last one's values are both shown and kept for the cart.
                            for (int i = 0; i < arr.length(); i++) {
                                ProductBean productbean = gson.fromJson(arr.getJSONObject(i).toString(),
                                        ProductBean.class);
                                pn = productbean.getProduct_name();
                                productName = productbean.getProduct_name();
                                txtTitle.setText(productName);
                                description = productbean.getDescription();
                                txtDescription.setText(Html.fromHtml(description));
                                txtCutPrice.setText(context.getString(R.string.rs) + " " + productbean.getMarket_price());
                                itemMPrice = productbean.getPrice();
                                videoUrl = productbean.getVideo_url();
                                selPrice = productbean.getPrice();
                                actPrice = productbean.getMarket_price();
                                image = productbean.getImage();

                                price = productbean.getPrice();
                                Picasso.get().load(WebServices.imgProduct + image).centerCrop().fit().into(ivProduct);
                                txtPrice.setText(context.getString(R.string.rs) + " " + productbean.getPrice());
                            }
                            // A missing "image" key throws here and is caught below, showing the
                            // "Unable to process" toast after the text fields were already filled.
                            JSONArray imgarr = response.getJSONArray("image");
                            Gson gson1 = new GsonBuilder().create();
                            // The inner loop rebuilds the same URL array once per data element, so
                            // with 2 data elements and 3 images bannerList gains 6 entries while
                            // the pager keeps the last adapter of 3.
                            for (int k = 0; k < arr.length(); k++) {
                                String picUrls[] = new String[imgarr.length()];
                                for (int j = 0; j < imgarr.length(); j++) {
                                    String imageUrl = WebServices.imgProduct + imgarr.getJSONObject(j).getString("product_image");
                                    logE(imageUrl);
                                    bannerList.add(imageUrl);
                                    picUrls[j] = imageUrl;
                                }

                                epa = new EventPagerAdapter(context, picUrls);
                                eventPager.setAdapter(epa);
                            }


                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(ProductDetailViewActivity.this, "Unable to process", Toast.LENGTH_SHORT).show();
                        }
                    } else if (!isSuccess.equalsIgnoreCase("-1")) {
                        Toast.makeText(ProductDetailViewActivity.this, "Unable to process",
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every VolleyError lands here, including timeouts and server errors, and each
                // shows the same no-connection toast.
                if (progressDialog != null)
                    progressDialog.dismiss();
                logE(error.getMessage());
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // An empty map sends no extra headers with the request.
                return new HashMap<>();
            }

        };

        // 180000 ms is three minutes per attempt. With zero retries the backoff multiplier
        // never applies.
        int socketTimeout = 180000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjReq.setRetryPolicy(policy);
        logE("" + MLMApplication.getMLMApplicationInstance());
        // The request joins the application-wide queue with this class's name as its tag.
        MLMApplication.getMLMApplicationInstance().addToRequestQueue(jsonObjReq, this.getClass().getName());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.action_settings);
        // The icon image is rebuilt from cart_count and the cart drawable each time the menu is
        // created or invalidated.
        item.setIcon(Converter.convertLayoutToImage(ProductDetailViewActivity.this, cart_count, R.drawable.ic_cart_icon));
        return true;
    }

    public void custActionBar() {
        android.support.v7.app.ActionBar actionBar = getSupportActionBar();
        // Enabling the up arrow is what produces the android.R.id.home click handled in
        // onOptionsItemSelected.
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(productTitle);
        actionBar.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorPrimary)));
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.show();
    }

    private void logE(String str) {
        Log.e(this.getClass().getName(), "" + str);
    }

    public void addCartProduct(View v) {
        // put replaces any existing entry for the same productId, so adding 2, coming back and
        // adding 3 leaves the entry holding 3, not 5.
        CartItem cItem = new CartItem(productId, pn, quantity, price, image);
        logE("Add to Cart:" + productId + "," + pn + "," + quantity + "," + price + "," + image);
        MainActivity.cartItemMap.put(productId, cItem);
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        Toast.makeText(getApplicationContext(), "AA Item Added Successfully", Toast.LENGTH_SHORT).show();
        // The toast uses the application context, so it stays visible after this screen finishes.
        finish();
    }

    public void addCartProductOrder(View v) {
        CartItem cItem = new CartItem(productId, pn, quantity, price, image);
        logE(productId + "," + pn + "," + quantity + "," + price + "," + image);
        MainActivity.cartItemMap.put(productId, cItem);
        cart_count = MainActivity.cartItemMap.size();
        invalidateOptionsMenu();
        // finish only schedules this screen's teardown, so the following startActivity still opens
        // the cart and back from the cart skips this screen.
        finish();
        Intent i = new Intent(ProductDetailViewActivity.this, CartDetailActivity.class);
        startActivity(i);
    }

    /**
     * Runs ConnectionUtillity.isInternetAvailable on a background thread, then continues on the
     * main thread, where the dialog, toasts and request setup are touched.
     */
    class GetConnectionTask extends AsyncTask<String, Void, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return ConnectionUtillity.isInternetAvailable();
        }

        @Override
        protected void onPostExecute(Boolean isInternet) {
            super.onPostExecute(isInternet);
            if (isInternet)
                getProductDetail(progressDialog);
            else {
                progressDialog.dismiss();
                Toast.makeText(getApplicationContext(), "No Internet available", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Turns every URL in bannerList into a RemoteBanner and auto-advances the slider every five
     * seconds; the Handler binds to the calling thread's looper, so this must be called on the
     * main thread for the slider updates to land there.
     */
    private void intBanners(final BannerSlider bannerSlider) {
        // Looping is turned off here, so wrap-around comes only from resetting currentPage in
        // update.
        bannerSlider.setLoopSlides(false);
        String urlLink;
        // banners is appended to and never cleared, so a second call would show every image twice.
        for (int k = 0; k < this.bannerList.size(); k++) {
            urlLink = bannerList.get(k);
            banners.add(new RemoteBanner(urlLink));
        }
        bannerSlider.setHideIndicators(false);
        bannerSlider.setBanners(this.banners);

        final Handler handler = new Handler();
        // advances the slider one page, wrapping back to the start before the last banner
        final Runnable update = new Runnable() {
            public void run() {
                // With 3 banners the ticks show slides 0 and 1, then currentPage reaches 2, equals
                // size minus 1, resets to 0 and shows 0 again, so index 2 is not reached by the
                // timer.
                if (currentPage == banners.size() - 1) {
                    currentPage = 0;
                }
                bannerSlider.setCurrentSlide(currentPage++);
            }
        };

        Timer swipeTimer = new Timer();
        // The Timer thread cannot touch views, so each tick posts update to the Handler; the first
        // tick comes after 5000 ms and then every 5000 ms.
        swipeTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(update);
            }
        }, 5000, 5000);
    }

}
