/*
 * Shows the shopping cart held in MainActivity.cartItemMap and works out what the customer must
 * pay. onCreate copies each map entry into a CartItem list for CartDetailViewAdapter and sums
 * price times quantity. It then takes off the discount described by MainActivity's discount fields
 * and adds the shipping amount. gotoPay sends the order on to PlaceOrderActivity only when that
 * final amount is above MainActivity.minAmount. removeItemFromCart edits the same shared map and
 * restarts this activity, so every total is worked out again from scratch.
 */
package app.ap.marketing.lcapp;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.ap.marketing.lcapp.adapter.CartDetailViewAdapter;
import app.ap.marketing.lcapp.bean.CartItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CartDetailActivity extends AppCompatActivity {
    TextView txtOfferAmount,txtOffer,txtPaybleAmount,txtTotalAmt,txtShipingAmount;
    ImageView imgEmptyCart;
    ArrayList<CartItem> cartItem;
    RecyclerView rv,recTaxDetail;
    CartDetailViewAdapter cartDetailAdapter;
    /**
     * totalPrice is the undiscounted item sum, disAmt the discount, and payAmt the amount after
     * discount plus shipping; all three start at zero for each new instance.
     */
    Double totalPrice=0.0,totalDiscount,disAmt=0.0,payAmt=0.0,totalAmount,totalAmt=0.0;
    Typeface htf;
    Button btnProceed;
    ScrollView scrCartList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart_detail);
 btnProceed = findViewById(R.id.btnProceed);

        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        custActionBar();
        // With an empty shared cart the proceed button is disabled, so gotoPay cannot be reached
        // from it.
        if(!MainActivity.cartItemMap.isEmpty()) {


        }else{
            btnProceed.setEnabled(false);

        }

        txtOfferAmount = findViewById(R.id.txtOfferAmount);
        txtOffer = findViewById(R.id.txtOffer);
        txtPaybleAmount = findViewById(R.id.txtPaybleAmount);
        txtTotalAmt = findViewById(R.id.txtTotalAmount);
        txtShipingAmount = findViewById(R.id.txtShipingAmount);
        imgEmptyCart = findViewById(R.id.imgEmptyCart);
        scrCartList = findViewById(R.id.scrCartList);
        cartItem = new ArrayList<>();
        for(String key:MainActivity.cartItemMap.keySet()) {

            cartItem.add(new CartItem(MainActivity.cartItemMap.get(key).getProductId(),MainActivity.cartItemMap.get(key).getProductName(),MainActivity.cartItemMap.get(key).getItemId(),MainActivity.cartItemMap.get(key).getItemName(),MainActivity.cartItemMap.get(key).getQuantity(),MainActivity.cartItemMap.get(key).getPrice(),MainActivity.cartItemMap.get(key).getImage(),MainActivity.cartItemMap.get(key).getAryOptionId()));
            // Price and quantity are strings parsed as doubles; for example, price 100 with
            // quantity 2 and price 50 with quantity 1 give a totalPrice of 250.
            totalPrice = totalPrice+(Double.valueOf(MainActivity.cartItemMap.get(key).getPrice())*Double.valueOf(MainActivity.cartItemMap.get(key).getQuantity()));
            Log.e("Total Price 1",totalPrice+"");

        }
        // The empty-cart image is hidden and the list shown only when at least one item was
        // copied.
        if(cartItem.size()>0){
            imgEmptyCart.setVisibility(View.GONE);
            scrCartList.setVisibility(View.VISIBLE);
        }

        // disType "1" is a flat discount in rupees, anything else a percentage
        if(MainActivity.disType.equals("1")){
            txtOffer.setText(MainActivity.disName+"("+MainActivity.disAmount+"Rs. Off)");
            disAmt = Double.valueOf(MainActivity.disAmount);
            payAmt = totalPrice-disAmt;
            Log.e("Total Price 2",totalPrice+"");

        }else {
            txtOffer.setText(MainActivity.disName+"("+MainActivity.disAmount+"% Off)");
            // Percentage case: with totalPrice 250 and disAmount 10, disAmt is 25 and payAmt is
            // 225.
            disAmt = (totalPrice*Double.valueOf(MainActivity.disAmount))/100;
            payAmt = totalPrice-disAmt;
            Log.e("Total Price 3",totalPrice+"");

        }

        rv = findViewById(R.id.recylerViewCartDetail);
        recTaxDetail = findViewById(R.id.recTaxOptions);

        rv.setLayoutManager(new LinearLayoutManager(this));
        cartDetailAdapter =new CartDetailViewAdapter(this,cartItem,"cart");
        rv.setAdapter(cartDetailAdapter);
        DecimalFormat df=new DecimalFormat("#.##");

        // txtOfferAmount shows the discount amount, not the item total.
        txtOfferAmount.setText(getResources().getString(R.string.rs)+df.format(disAmt));
        Log.e("Total Price 4",totalPrice+"");

        // Shipping is added after the discount, so the discount never applies to it; with shipping
        // 40 the example gives a payAmt of 265.
        payAmt = payAmt+Double.parseDouble(MainActivity.shipping_amount);

        txtShipingAmount.setText(getResources().getString(R.string.rs)+" "+MainActivity.shipping_amount);
        Log.e("Total Price final",totalPrice+"");

        // txtPaybleAmount shows the item total before discount, while txtTotalAmt shows payAmt,
        // the discounted total with shipping.
        txtPaybleAmount.setText(getResources().getString(R.string.rs)+" "+df.format(totalPrice));
        txtTotalAmt.setText(getResources().getString(R.string.rs)+" "+df.format(payAmt));
    }

    public void gotoPay(View v)
    {

        // The comparison is strict and uses payAmt including shipping, so a total exactly equal to
        // minAmount is refused with a toast.
        if(Double.valueOf(MainActivity.minAmount)<payAmt){
            Intent placeOrder = new Intent(this,PlaceOrderActivity.class);
            // Finishing first takes the cart screen off the back stack, so leaving
            // PlaceOrderActivity does not return here.
            finish();
            startActivity(placeOrder);
        }else{
            Toast.makeText(getApplicationContext(),"Minimum Cart Value Should be "+MainActivity.minAmount, Toast.LENGTH_LONG).show();

        }



    }

    //action bar items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId())
        {
            // The up arrow enabled in custActionBar arrives here as android.R.id.home.
            case android.R.id.home:
                onBackPressed();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    //go To Back Implementation
    public void gotoBack(View v){
        finish();
    }
    //custom Actionbar Implementation
    public void custActionBar(){

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle("Item in your Cart");
        ab.setBackgroundDrawable(  new ColorDrawable(ContextCompat.getColor(this,R.color.colorPrimary)));
        ab.setDisplayShowTitleEnabled(true);

        ab.show();
    }
    /**
     * itemId must be the key used in MainActivity.cartItemMap; a key that is not present leaves
     * the map unchanged, but the toast and restart still happen.
     */
    public void removeItemFromCart(String itemId){

        MainActivity.cartItemMap.remove(itemId);
        Toast.makeText(CartDetailActivity.this,"Item Successfully Removed From Cart!",Toast.LENGTH_LONG).show();
        // Relaunching with the same intent rebuilds the list and all totals in onCreate, and the
        // no-animation flag hides the restart from the user.
        Intent i = getIntent();
        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        startActivity(i);

    }
}
