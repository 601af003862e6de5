/*
 * Lists charge heads with their amounts in a RecyclerView. The row label depends on the bean's
 * type: "add" and "dis" append the charge followed by a plus or minus marker, and any other type
 * shows the head alone. The amount column is set the same way for every type.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.bean.HeadAmountBean;

import java.util.ArrayList;

public class HeadAmountViewAdapter extends RecyclerView.Adapter<HeadAmountViewAdapter.HeadAmountViewHolder> {

    ArrayList<HeadAmountBean> headAmountBeans;
     Context context;

    public HeadAmountViewAdapter(ArrayList<HeadAmountBean> headAmountBeans, Context context) {
        this.headAmountBeans = headAmountBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public HeadAmountViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.linear_head_charges, viewGroup, false);
        return new HeadAmountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HeadAmountViewHolder headAmountViewHolder, final int i) {
        // For example, head "Tax", charge "5" and type "add" give "Tax  5 (+)", with two spaces
        // between head and charge. Type "dis" gives "Tax  5 (-)". The comparison is
        // case-sensitive, so "Add" falls through to the plain head.
        if (headAmountBeans.get(i).getType().equals("add")) {
            headAmountViewHolder.txtHead.setText(headAmountBeans.get(i).getHead() + "  " + headAmountBeans.get(i).getCharge() + " (+)");
        } else if (headAmountBeans.get(i).getType().equals("dis")) {
            headAmountViewHolder.txtHead.setText(headAmountBeans.get(i).getHead() + "  " + headAmountBeans.get(i).getCharge() + " (-)");
        } else {
            headAmountViewHolder.txtHead.setText(headAmountBeans.get(i).getHead());
        }
        headAmountViewHolder.txtAmount.setText(headAmountBeans.get(i).getAmount());
    }

    @Override
    public int getItemCount() {
        return headAmountBeans.size();
    }

    public class HeadAmountViewHolder extends RecyclerView.ViewHolder {
        TextView txtHead,txtAmount;
        public HeadAmountViewHolder(View itemView) {
            super(itemView);
            txtHead = itemView.findViewById(R.id.txtHead);
            txtAmount = itemView.findViewById(R.id.txtAmount);
        }
    }
}
