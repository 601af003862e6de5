/*
 * Holds one row view of a RecyclerView and caches its text view with id textView, so binding skips
 * repeated lookups.
 */
package app.ap.marketing.lcapp;

import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.View;
import android.widget.TextView;

class SimpleViewHolder extends ViewHolder {
    TextView textView;

    SimpleViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.textView);
    }
}
