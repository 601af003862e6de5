package app.ap.marketing.lcapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Ways through the app's screens that the tests share. */
final class Screens {

    private Screens() {
    }

    /** Logs a member in through the login screen and opens the dashboard, with its categories loaded. */
    static MainActivity dashboard(String id, String password) throws Exception {
        LoginActivityTest.login(id, password);
        Intent main = AppHost.nextStartedActivity(10000);
        MainActivity dashboard = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        RecyclerView categories = dashboard.findViewById(R.id.recTopCategory);
        assertTrue(AppHost.runUntil(() -> categories.getAdapter() != null, 10000));
        return dashboard;
    }

    /** Builds the screen that the app started last, which must be of the given class. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent intent = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Presses a view of from and builds the screen that it starts. */
    static <T extends Activity> T open(Activity from, int view, Class<T> screen) {
        from.findViewById(view).performClick();
        return next(screen);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Waits for the list to get items, lays it out and returns its rows. */
    static List<View> rows(RecyclerView list) throws InterruptedException {
        assertTrue(AppHost.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0, 10000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }
}
