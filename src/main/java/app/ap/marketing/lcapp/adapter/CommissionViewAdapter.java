/*
 * Shows commission rows in a RecyclerView: order id, closing date, order amount and commission
 * amount. Closing dates arrive as year-month-day text and are reformatted during each bind.
 * updateData swaps in a fresh copy of the given list and redraws every row. From then on the
 * adapter no longer shares the list passed to its constructor.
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
import app.ap.marketing.lcapp.bean.CommissionBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CommissionViewAdapter extends RecyclerView.Adapter<CommissionViewAdapter.CommissoinViewHolder> {

    Context context;
    ArrayList<CommissionBean> commissionBeans;

    public CommissionViewAdapter(Context context, ArrayList<CommissionBean> commissionBeans) {
        this.context = context;
        this.commissionBeans = commissionBeans;
    }

    @NonNull
    @Override
    public CommissoinViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.linear_commission, viewGroup, false);
        return new CommissoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommissoinViewHolder commissoinViewHolder, int i) {
        commissoinViewHolder.txtOrderId.setText(commissionBeans.get(i).getOrder_id());
        // The closing date is read in "yyyy-MM-dd" form. If parsing fails, date stays null and the
        // row shows the closing date as given.
        String strDate=commissionBeans.get(i).getClosing_date();
        SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date=formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The output pattern dd-MMMyy gives a two-digit day, a dash, the short month name in the
        // device's default locale and then a two-digit year.
        SimpleDateFormat newFormat=new SimpleDateFormat("dd-MMMyy");
        String finalDate=date==null?strDate:newFormat.format(date);
        commissoinViewHolder.txtClosingDate.setText(finalDate);
        commissoinViewHolder.txtOrderAmount.setText(commissionBeans.get(i).getPayment_amount());
        commissoinViewHolder.txtCommissionAmount.setText(commissionBeans.get(i).getAmount());

    }

    @Override
    public int getItemCount() {
        return commissionBeans.size();
    }

    public class CommissoinViewHolder extends RecyclerView.ViewHolder {
        TextView txtOrderId, txtClosingDate, txtOrderAmount, txtCommissionAmount;
        public CommissoinViewHolder(@NonNull View itemView) {
            super(itemView);
            txtOrderId = itemView.findViewById(R.id.txtOrderId);
            txtClosingDate = itemView.findViewById(R.id.txtClosingDate);
            txtOrderAmount = itemView.findViewById(R.id.txtOrderAmount);
            txtCommissionAmount = itemView.findViewById(R.id.txtCommissionAmount);
        }
    }

    /**
     * Copies the given list into a new ArrayList, so later edits to the caller's list don't reach
     * the adapter. notifyDataSetChanged rebinds all rows because no per-item change is known.
     */
    public void updateData(ArrayList<CommissionBean> commissionBeans1) {
        commissionBeans = new ArrayList<>();
        commissionBeans.addAll(commissionBeans1);
        notifyDataSetChanged();
    }
}
