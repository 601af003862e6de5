/*
 * Shows ProductBean items in a RecyclerView, each row holding the English name with the Hindi name
 * in parentheses, the selling price, a struck-through market price (both prefixed with the rupee
 * string), and an image loaded by Picasso. Tapping the share text sends a text intent through a
 * chooser carrying the price and a product link built from WebServices.GET_product_url and the
 * product id. Tapping the card opens ProductDetailViewActivity with productId and productTitle
 * extras. Both listeners capture the bound position, so they read whichever bean sat at that index
 * when the row was last bound.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ap.marketing.lcapp.ProductDetailViewActivity;
import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.bean.ProductBean;
import app.ap.marketing.lcapp.others.WebServices;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ProdctViewAdapter extends RecyclerView.Adapter<ProdctViewAdapter.ProductViewHolder>{
  ArrayList<ProductBean> productBeans;
  Context context;
    public ProdctViewAdapter(Context context,ArrayList<ProductBean> productBeans) {
        this.context=context;
        this.productBeans=productBeans;
    }
    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.view_product,viewGroup,false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder productViewHolder, final int i) {
        productViewHolder.txtProductName.setText(productBeans.get(i).getProduct_name()+"("+productBeans.get(i).getProduct_name_hindi()+")");
        productViewHolder.txtProductPrice.setText(context.getString(R.string.rs)+productBeans.get(i).getPrice());
        productViewHolder.txtProductCutPrice.setText(context.getString(R.string.rs)+productBeans.get(i).getMarket_price());
        // Strikes through the market price so that it reads as the crossed-out price beside the
        // selling price.
        productViewHolder.txtProductCutPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Selecting the TextView is what lets a marquee-ellipsized name scroll; without it, a long
        // name simply stays cut off.
        productViewHolder.txtProductName.setSelected(true);
        productViewHolder.txtShareProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                // The message is the Hindi phrase, then the price, then the rupee string, then a
                // link formed by appending the product id to GET_product_url.
                share.putExtra(Intent.EXTRA_TEXT, "बहुत शानदार प्रोडक्ट है इसे ख़रीदे केवल! "+productBeans.get(i).getPrice()+context.getResources().getString(R.string.rs)+" मे "+ WebServices.GET_product_url+productBeans.get(i).getProduct_id());
                share.putExtra(Intent.EXTRA_TITLE, "Share App");
                share.setType("text/*");
                context.startActivity(Intent.createChooser(share, null));
            }
        });


        // fit() waits until the ImageView is measured and then scales the downloaded image to its
        // bounds.
        Picasso.get().load(WebServices.getImagePath+productBeans.get(i).getImage()).fit().into(productViewHolder.imgProduct);
        productViewHolder.crdViewProductDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets this start succeed even when the context is not an
                // Activity; the detail screen reads productId and productTitle.
                context.startActivity(new Intent(context,ProductDetailViewActivity.class).putExtra("productId",productBeans.get(i).getProduct_id()).putExtra("productTitle",productBeans.get(i).getProduct_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        return productBeans.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        TextView txtProductName,txtProductPrice,txtProductCutPrice,txtShareProduct;
        ImageView imgProduct;
        CardView crdViewProductDetail;
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            txtProductName=itemView.findViewById(R.id.txtProductName);
            txtProductPrice=itemView.findViewById(R.id.txtProductPrice);
            txtProductCutPrice=itemView.findViewById(R.id.txtProductCutPrice);
            imgProduct=itemView.findViewById(R.id.imgProduct);
            crdViewProductDetail=itemView.findViewById(R.id.crdViewProductDetail);
            txtShareProduct=itemView.findViewById(R.id.txtShareProduct);
        }
    }
}
