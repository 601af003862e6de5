/*
 * Lists UserBean items, one linear_child_layout row each, showing the user's lc id and name. The
 * row's button opens ViewOrderActivity for that user, passing getUser_id under the key uuserId, so
 * the target screen must read that exact key. The list is used by reference, and the click
 * listener reads the bean at the position captured when the row was bound.
 */
package app.ap.marketing.lcapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ap.marketing.lcapp.R;
import app.ap.marketing.lcapp.ViewOrderActivity;
import app.ap.marketing.lcapp.bean.UserBean;

import java.util.ArrayList;

public class UserViewAdapter extends RecyclerView.Adapter<UserViewAdapter.UserViewHolder>{
    Context context;
    ArrayList<UserBean> userBeans;
    public UserViewAdapter(Context context,ArrayList<UserBean> userBeans) {
        this.context=context;
        this.userBeans=userBeans;
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.linear_child_layout,viewGroup,false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder userViewHolder, final int i) {
        userViewHolder.txtUplinerId.setText(userBeans.get(i).getLc_id());
        userViewHolder.txtUplinerName.setText(userBeans.get(i).getName());

        userViewHolder.btnId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extra key is spelled uuserId, and the lookup in ViewOrderActivity has to use
                // that same spelling to find the id.
                context.startActivity(new Intent(context, ViewOrderActivity.class).putExtra("uuserId",userBeans.get(i).getUser_id()));
            }
        });

    }

    @Override
    public int getItemCount() {
        return userBeans.size();
    }

    public class UserViewHolder extends RecyclerView.ViewHolder {
        TextView txtUplinerId;
        TextView txtUplinerName;
        Button btnId;

        /**
         * Views are looked up once per holder, so every later bind reuses the cached references
         * instead of searching the layout again.
         */
        public UserViewHolder(@NonNull View itemView) {
            super(itemView);
            txtUplinerId=itemView.findViewById(R.id.txtUplinerId);
            txtUplinerName=itemView.findViewById(R.id.txtUplinerName);
            btnId=itemView.findViewById(R.id.btnId);
        }
    }
}
