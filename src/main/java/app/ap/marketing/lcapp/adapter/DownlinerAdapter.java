/*
 * Lists downline members, one row each with the member's id, name and a button. Pressing the
 * button calls getNewTree on the context with that row's id and name. The adapter therefore works
 * only when created with a TreeActivity as its context; any other context fails the cast when the
 * button is clicked.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.TreeActivity;
import app.ap.marketing.lcapp.bean.DownlinerBean;

import java.util.ArrayList;

public class DownlinerAdapter extends RecyclerView.Adapter<DownlinerAdapter.DownlinerViewHolder> {

    ArrayList<DownlinerBean> downlinerBeans;
     Context context;

    public DownlinerAdapter(ArrayList<DownlinerBean> downlinerBeans, Context context) {
        this.downlinerBeans = downlinerBeans;
        this.context = context;
    }

    @NonNull
    @Override
    public DownlinerViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(context).inflate(R.layout.linear_child_layout, viewGroup, false);
        return new DownlinerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DownlinerViewHolder downlinerViewHolder, final int i) {
        downlinerViewHolder.txtId.setText(downlinerBeans.get(i).getId());
        downlinerViewHolder.txtName.setText(downlinerBeans.get(i).getName());
        // A new listener is set on every bind. It replaces the listener from the holder's previous
        // row, so a recycled row never acts for the member it showed before.
        downlinerViewHolder.btnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TreeActivity)context).getNewTree(downlinerBeans.get(i).getId(),downlinerBeans.get(i).getName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return downlinerBeans.size();
    }

    public class DownlinerViewHolder extends RecyclerView.ViewHolder {
        TextView txtId,txtName;
        Button btnId;
        public DownlinerViewHolder(@NonNull View itemView) {
            super(itemView);
            txtId = itemView.findViewById(R.id.txtUplinerId);
            btnId = itemView.findViewById(R.id.btnId);
            txtName = itemView.findViewById(R.id.txtUplinerName);
        }
    }
}
