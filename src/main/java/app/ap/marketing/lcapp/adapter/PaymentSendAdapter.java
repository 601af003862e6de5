/*
 * Feeds a RecyclerView with one row per PaymentSendBean, inflating linear_payment_send for each
 * row and filling in a serial number, the bean's id, and its date with the remark in parentheses.
 * The RecyclerView calls onCreateViewHolder to build a holder that caches the three TextViews,
 * then calls onBindViewHolder for each visible position and getItemCount to size the list from the
 * caller's ArrayList.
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
import app.ap.marketing.lcapp.bean.PaymentSendBean;

import java.util.ArrayList;

public class PaymentSendAdapter extends RecyclerView.Adapter<PaymentSendAdapter.PaymentSendViewHolder>{
    /**
     * The list is held by reference rather than copied, so a caller that changes it must notify
     * the adapter before the rows reflect it.
     */
    ArrayList<PaymentSendBean> paymentSendBeans;
    Context context;
    int sr=0;
    public PaymentSendAdapter(ArrayList<PaymentSendBean> paymentSendBeans, Context context) {
        this.paymentSendBeans = paymentSendBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public PaymentSendViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
      LayoutInflater layoutInflater=LayoutInflater.from(context);
      View view=layoutInflater.inflate(R.layout.linear_payment_send,viewGroup,false);
      return new PaymentSendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentSendViewHolder paymentSendViewHolder, int i) {
        // serial number follows the row position, so rebinding keeps it stable
        sr=i+1;
     paymentSendViewHolder.txtSr.setText(sr+"");
     paymentSendViewHolder.txtAmount.setText(paymentSendBeans.get(i).getId());
     // Date and remark are joined as date(remark); for example, a date d1 with remark upi shows as
     // d1(upi).
     paymentSendViewHolder.txtDate.setText(paymentSendBeans.get(i).getDate()+"("+paymentSendBeans.get(i).getRemark()+")");
    }

    @Override
    public int getItemCount() {
        return paymentSendBeans.size();
    }

    public class PaymentSendViewHolder extends RecyclerView.ViewHolder {

        TextView txtSr,txtAmount,txtDate;
        public PaymentSendViewHolder(@NonNull View itemView) {
            super(itemView);
            txtSr=itemView.findViewById(R.id.txtPaymentSr);
            txtAmount=itemView.findViewById(R.id.txtPaymentAmount);
            txtDate=itemView.findViewById(R.id.txtPaymentDate);
        }
    }
}
