/*
 * Binds a list of product cards into a RecyclerView. Each row inflates layout_card_product, shows
 * the product title and price, and loads the product image with Picasso. The adapter keeps the
 * caller's list itself, so the row count follows that list's current size. Later changes to the
 * list need a notify call before the RecyclerView shows them.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.bean.CardViewBean;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CardViewAdapter extends RecyclerView.Adapter<CardViewAdapter.CardViewHolder> {


    Context context;
    ArrayList<CardViewBean> cardViewBeans;

    /**
     * Stores the given list by reference, without copying it.
     */
    public CardViewAdapter(Context context, ArrayList<CardViewBean> cardViewBeans) {
        this.context = context;
        this.cardViewBeans = cardViewBeans;
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_card_product, parent, false);
        return new CardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, int position) {
        holder.txtProdTitle.setText(cardViewBeans.get(position).getProdtitle());
        holder.txtProdPrice.setText(cardViewBeans.get(position).getProdprice());
        // getProdimage() is passed to Picasso as the full load path, with no base URL added.
        // Picasso fills the ImageView asynchronously.
        Picasso.get().load(cardViewBeans.get(position).getProdimage()).into(holder.ivProdImage);
    }

    @Override
    public int getItemCount() {
        return cardViewBeans.size();
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        TextView txtProdTitle, txtProdPrice;
        ImageView ivProdImage;
        public CardViewHolder(View itemView) {
            super(itemView);
            txtProdTitle = itemView.findViewById(R.id.txtProdTitle);
            txtProdPrice = itemView.findViewById(R.id.txtProdPrice);
            ivProdImage = itemView.findViewById(R.id.imgProdImage);
        }
    }
}
