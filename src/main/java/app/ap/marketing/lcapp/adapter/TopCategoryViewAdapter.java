/*
 * Lists CategoryBean items as cards showing the category name and an image that Picasso loads from
 * WebServices.imgProduct plus the bean's image name. Tapping a card opens ViewProductActivity with
 * catId and catTitle extras, so the product screen receives both the category to show and its
 * title. The adapter reads the caller's list directly, and the click listener captures the
 * position at bind time.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.ViewProductActivity;
import app.ap.marketing.lcapp.bean.CategoryBean;
import app.ap.marketing.lcapp.others.WebServices;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TopCategoryViewAdapter extends RecyclerView.Adapter<TopCategoryViewAdapter.TopCategoryViewHolder>{
    ArrayList<CategoryBean> categoryBeans;
    Context context;
    public TopCategoryViewAdapter(Context context, ArrayList<CategoryBean> categoryBeans) {
        this.context=context;
        this.categoryBeans=categoryBeans;
    }

    @NonNull
    @Override
    public TopCategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater=LayoutInflater.from(context);
        View view=layoutInflater.inflate(R.layout.card_category,viewGroup,false);
        return new TopCategoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopCategoryViewHolder topCategoryViewHolder, final int i) {
        topCategoryViewHolder.txtCategory.setText(categoryBeans.get(i).getCategory_name());
        // Without fit(), the image loads at its own size and the ImageView's scale type decides
        // how it is displayed.
        Picasso.get().load(WebServices.imgProduct+categoryBeans.get(i).getImage()).into(topCategoryViewHolder.imgCategory);
        topCategoryViewHolder.crdCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context; catId and
                // catTitle must match the keys ViewProductActivity reads.
                context.startActivity(new Intent(context,ViewProductActivity.class).putExtra("catId",categoryBeans.get(i).getCategory_id()).putExtra("catTitle",categoryBeans.get(i).getCategory_name()).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no cards, and changes to the
        // list appear only after the adapter is notified.
        return categoryBeans.size();
    }

    public class TopCategoryViewHolder extends RecyclerView.ViewHolder {
       ImageView imgCategory;
       TextView txtCategory;
       CardView crdCategory;
        public TopCategoryViewHolder(@NonNull View itemView) {

            super(itemView);
            imgCategory=itemView.findViewById(R.id.imgCategory);
            txtCategory=itemView.findViewById(R.id.txtCategoryTitle);
            crdCategory=itemView.findViewById(R.id.crdCategory);
        }
    }
}
