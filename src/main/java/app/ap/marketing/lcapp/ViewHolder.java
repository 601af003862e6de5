/*
 * Caches a node layout's text view for the tree adapter's binding.
 */
package app.ap.marketing.lcapp;

import android.view.View;
import android.widget.TextView;

class ViewHolder {

    TextView mTextView;

    ViewHolder(View parent) {
        mTextView = parent.findViewById(R.id.textView);
    }
}
