/* Stand-in for the AwesomeValidation library (com.basgeekball), which no registry serves: only the members this app calls. */
package com.basgeekball.awesomevalidation;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Checks text fields of an activity against regular expressions. Each field is looked up by id
 * when validate() runs, so its current text is checked.
 */
public class AwesomeValidation {

    private final List<Rule> rules = new ArrayList<>();

    /**
     * BASIC, the only style, sets the error on the field itself.
     */
    public AwesomeValidation(ValidationStyle style) {
    }

    public void addValidation(Activity activity, int viewId, String regex, int errMsgResId) {
        rules.add(new Rule(activity, viewId, Pattern.compile(regex), errMsgResId));
    }

    /**
     * Checks every registered field. A failing field gets its error message, a passing one has its
     * error cleared. A field that cannot be found counts as failing.
     *
     * @return true only when every field passes
     */
    public boolean validate() {
        boolean allValid = true;
        for (Rule rule : rules) {
            View view = rule.activity.findViewById(rule.viewId);
            if (!(view instanceof TextView)) {
                allValid = false;
                continue;
            }
            TextView field = (TextView) view;
            CharSequence text = field.getText();
            if (rule.pattern.matcher(text == null ? "" : text).matches()) {
                field.setError(null);
            } else {
                field.setError(rule.activity.getString(rule.errMsgResId));
                allValid = false;
            }
        }
        return allValid;
    }

    private static class Rule {
        final Activity activity;
        final int viewId;
        final Pattern pattern;
        final int errMsgResId;

        Rule(Activity activity, int viewId, Pattern pattern, int errMsgResId) {
            this.activity = activity;
            this.viewId = viewId;
            this.pattern = pattern;
            this.errMsgResId = errMsgResId;
        }
    }
}
