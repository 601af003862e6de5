/*
 * Binds a list of orders to RecyclerView rows, each showing order id, receiver name, date, status
 * and payable amount, with an expandable section holding two nested lists: the cart items and the
 * per-head amounts. The status text sets the row colour and whether a cancel icon appears, and the
 * icon is hidden outright when the viewing user is not the owner passed in. Cancelling goes
 * through a yes/no alert, then a reason dialog, and finally hands the order id and reason to the
 * hosting ViewOrderActivity.
 */
package app.ap.marketing.lcapp.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ap.marketing.lcapp.MainActivity;
import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.ViewOrderActivity;
import app.ap.marketing.lcapp.bean.OrderBean;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

import java.util.ArrayList;

public class ViewOrderAdapter extends RecyclerView.Adapter<ViewOrderAdapter.ViewOrderHolder> {

    /**
     * Backing list read by position in every bind; its size is the row count.
     */
    ArrayList<OrderBean> orderBeans;
    Context context;
    /**
     * Compared with MainActivity.userId on each bind; when the two differ, no row offers
     * cancelling.
     */
    String uuserId;
    CartDetailViewAdapter cartDetailAdapter;
    HeadAmountViewAdapter headAmountAdapter;
    /**
     * Shared by all rows and rebuilt on each bind, so viewDialog always works with the instance
     * made by the most recent bind.
     */
    Dialog dialog;
    Typeface headTypeface;

    public ViewOrderAdapter(ArrayList<OrderBean> orderBeans, Context context, String uuserId) {
        this.orderBeans = orderBeans;
        this.context = context;
        this.uuserId = uuserId;
    }

    @NonNull
    @Override
    public ViewOrderHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.linear_order_veiw_layout, viewGroup, false);
        return new ViewOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewOrderHolder holder, final int position) {

        holder.orderid.setText(orderBeans.get(position).getOrder_id().toString());
        holder.name.setText(orderBeans.get(position).getName().toString());
        holder.date.setText(orderBeans.get(position).getDate().toString());
        holder.txtOrderStatus.setText(orderBeans.get(position).getStage_name().toString());
        // The amount is prefixed with the R.string.rs resource text.
        holder.amount.setText(context.getString(R.string.rs) + orderBeans.get(position).getPayment_amount().toString());
        holder.txtViewDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.expOrderItem.toggle();
            }
        });
        // Collapsing on every bind keeps a recycled row from showing the previous order's details
        // expanded.
        holder.expOrderItem.collapse();
        // Cancelled shows red, Delivered shows green, and any other stage shows olive with the
        // cancel icon visible; INVISIBLE keeps the icon's space, so the row layout does not shift
        // between states.
        if (orderBeans.get(position).getStage_name().equals("Cancelled")) {
            holder.btnCancel.setVisibility(View.INVISIBLE);
            holder.txtOrderStatus.setTextColor(Color.RED);
        } else if (orderBeans.get(position).getStage_name().equals("Delivered")) {
            holder.btnCancel.setVisibility(View.INVISIBLE);
            holder.txtOrderStatus.setTextColor(Color.rgb(0, 153, 0));
        } else {
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.txtOrderStatus.setTextColor(Color.rgb(171, 176, 77));
        }

        // Each bind builds fresh nested adapters over this order's cart items and head amounts;
        // the fields only keep the last ones made.
        cartDetailAdapter = new CartDetailViewAdapter(context, orderBeans.get(position).getCartItemArrayList(), "order");
        holder.recSubOrderItem.setAdapter(cartDetailAdapter);
        holder.recSubOrderItem.setLayoutManager(new LinearLayoutManager(context));
        holder.recSubOrderItem.setItemAnimator(new DefaultItemAnimator());

        headAmountAdapter = new HeadAmountViewAdapter(orderBeans.get(position).getHeadAmountBeans(), context);
        holder.recSubPaymentDetail.setAdapter(headAmountAdapter);
        holder.recSubPaymentDetail.setLayoutManager(new LinearLayoutManager(context));

        holder.lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_order_cancel);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Runs after the status block so a non-owner never sees the icon, even for orders still
        // open; GONE also removes the icon's space.
        if (!MainActivity.userId.equals(uuserId)) {
            holder.btnCancel.setVisibility(View.GONE);
        }

        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener serves both alert buttons; only the positive one goes on to ask for
                // a reason.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //Yes button clicked
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            try {
                                Log.e("ORD1" , orderBeans.get(position).getOrder_id());
                                viewDialog(holder, orderBeans.get(position).getOrder_id().toString());
                            } catch (Exception e) {

                            }
                        }
                    }
                };
                new android.app.AlertDialog.Builder(context).setMessage("Do You want to cancel this order").setIcon(R.mipmap.ic_launcher_round).setPositiveButton("Yes", dialogClickListener)
                        .setTitle(R.string.app_name)
                        .setNegativeButton("No", dialogClickListener)
                        .show();
            }

        });

    }

    /**
     * Attaches the submit handler to the shared dialog's button, so each call replaces the
     * previous handler and submit cancels the id from the latest call. The context must be a
     * ViewOrderActivity, otherwise the cast fails on submit; the reason text is sent as typed,
     * even if it is empty.
     */
    public void viewDialog(final ViewOrderHolder holder, final String id) {
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        final EditText edtReason = dialog.findViewById(R.id.edtReason);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewOrderActivity) context).cancelFinalOrder(id, edtReason.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public int getItemCount() {
        return orderBeans.size();
    }

    /**
     * Looks up each row's views once when the holder is created; the cancel control is an
     * ImageView with the id btnProductRemove.
     */
    public class ViewOrderHolder extends RecyclerView.ViewHolder {
        TextView orderid, name, date, txtViewDetail, amount, txtOrderStatus;
        LinearLayout lnrBack;
        ImageView btnCancel;
        RecyclerView recSubOrderItem, recSubPaymentDetail;
        ExpandableRelativeLayout expOrderItem;

        public ViewOrderHolder(@NonNull View itemView) {
            super(itemView);
            orderid = itemView.findViewById(R.id.txtOredrId);
            name = itemView.findViewById(R.id.txtOrderRecieverName);
            date = itemView.findViewById(R.id.txtOrderDate);
            amount = itemView.findViewById(R.id.txtOrderPayableAmount);
            lnrBack = itemView.findViewById(R.id.lnrBack);
            btnCancel = itemView.findViewById(R.id.btnProductRemove);
            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);
            recSubOrderItem = itemView.findViewById(R.id.recSubOrderItem);
            expOrderItem = itemView.findViewById(R.id.expOrderItem);
            txtViewDetail = itemView.findViewById(R.id.txtViewDetail);
            recSubPaymentDetail = itemView.findViewById(R.id.recSubPaymentDetail);
        }
    }

}
