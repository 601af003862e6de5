/* Stand-in for the ExpandableLayout library (com.github.aakira), which no registry serves: only the members this app calls. */
package com.github.aakira.expandablelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that starts collapsed. Collapsed means GONE, expanded means VISIBLE; there is no
 * animation.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void collapse() {
        setVisibility(GONE);
    }
}
