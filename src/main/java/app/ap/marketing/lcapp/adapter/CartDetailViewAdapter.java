/*
 * Lists cart items in a RecyclerView. Each row shows a serial number, the product name, quantity
 * times unit price, the line total and the product image. The viewType string passed in decides
 * whether rows offer a remove button, and only "cart" shows it. A remove click calls
 * removeItemFromCart on the context, so when the button can be shown the adapter must be created
 * with a CartDetailActivity as its context.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ap.marketing.lcapp.CartDetailActivity;
import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.bean.CartItem;
import app.ap.marketing.lcapp.others.WebServices;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartDetailViewAdapter extends RecyclerView.Adapter<CartDetailViewAdapter.CartDetailViewHolder> {

    private Context context;
    private ArrayList<CartItem> cartItems;
    String viewType;
    Typeface tft;

    public CartDetailViewAdapter(Context context, ArrayList<CartItem> cartItems, String viewType) {
        this.context = context;
        this.cartItems = cartItems;
        this.viewType = viewType;
    }

    @NonNull
    @Override
    public CartDetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        //inflate the view here from xml
        View view = LayoutInflater.from(context).inflate(R.layout.linear_view_product, viewGroup, false);
        return new CartDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final CartDetailViewHolder cartDetailViewHolder, final int position) {
        //bind values here to the views of the viewholder
        cartDetailViewHolder.txtProductName.setText(cartItems.get(position).getProductName());
        Log.e(cartItems.get(position).getProductName(), "qqccee");
        cartDetailViewHolder.txtPrice.setText(cartItems.get(position).getQuantity() + " x " + cartItems.get(position).getPrice());
        // The line total is quantity times price computed as doubles and printed with
        // String.valueOf. For example, quantity 2 and price 150 give "300.0", which is shown after
        // the rs string resource.
        String amount = String.valueOf(Double.valueOf(cartItems.get(position).getQuantity()) * Double.valueOf(cartItems.get(position).getPrice()));
        cartDetailViewHolder.txtTotalAmount.setText(context.getString(R.string.rs) + amount);
        // The match is exact and case-sensitive. Any other viewType hides the button with GONE, so
        // it takes no space in the row.
        if (viewType.equals("cart")) {
            cartDetailViewHolder.btnRemove.setVisibility(View.VISIBLE);
        } else {
            cartDetailViewHolder.btnRemove.setVisibility(View.GONE);
        }
        // Serial numbers start at 1, so position 0 shows "1.".
        cartDetailViewHolder.txtRno.setText((position + 1) + ".");
        // The image URL is WebServices.imgProduct with the item's image name appended. fit()
        // scales the image to the ImageView's measured size.
        Picasso.get().load(WebServices.imgProduct + cartItems.get(position).getImage()).fit().into(cartDetailViewHolder.imgProduct);
        Log.e("Now is", WebServices.imgProduct + cartItems.get(position).getImage());
        cartDetailViewHolder.btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CartDetailActivity) context).removeItemFromCart(cartItems.get(position).getItemId());
            }
        });
    }

    @Override
    public int getItemCount() {
        //return the total count of items in the list
        return cartItems.size();
    }


    /**
     * Static, so it holds no reference to the adapter. It only caches the row views found by id.
     */
    public static class CartDetailViewHolder extends RecyclerView.ViewHolder {
        TextView txtItemName, txtQuantity;
        TextView txtProductName;
        TextView txtPrice;
        ImageView imgProduct;
        TextView txtRno;
        TextView btnRemove;

        TextView txtTotalAmount;

        public CartDetailViewHolder(View itemView) {
            super(itemView);
            txtProductName = itemView.findViewById(R.id.txtProdcutName);
            txtPrice = itemView.findViewById(R.id.txtProductQuantity);
            txtTotalAmount = itemView.findViewById(R.id.txtProductAmount);
            imgProduct = itemView.findViewById(R.id.imgProduct);
            txtRno = itemView.findViewById(R.id.srno);
            btnRemove = itemView.findViewById(R.id.btnProductRemove);
        }
    }
}
