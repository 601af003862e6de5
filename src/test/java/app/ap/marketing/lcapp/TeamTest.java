/*
 * Walks member 1002's downline on two screens. The team screen shows five level cards with counts
 * and expandable member lists. The tree view shows one node each for 1002, 1004, 1005, 1006 and
 * 1007.
 */
package app.ap.marketing.lcapp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeamTest {

    @Before
    public void setUp() throws Exception {
        AppHost.start();
    }

    @Test
    public void myTeamShowsFiveLevelsWithTheirCountsAndCardsExpand() throws Exception {
        MyTeam team = Screens.open(Screens.dashboard("1002", "ravi1002"), R.id.btnMyTeam, MyTeam.class);
        // The last level is filled last: its list gets an adapter once the answer is shown.
        RecyclerView lastLevel = team.findViewById(R.id.recRecLavel5);
        assertTrue(AppHost.runUntil(() -> lastLevel.getAdapter() != null, 10000));
        // Counts are read as text; an empty level shows "0".
        assertEquals("0", Screens.text(team, R.id.txtLvlCnt5));
        assertEquals("1", Screens.text(team, R.id.txtLvlCnt1));
        assertEquals("1", Screens.text(team, R.id.txtLvlCnt4));

        // A card click toggles its level's expandable part: the first click shows it, and the
        // second click below sets it back to GONE.
        team.findViewById(R.id.crdLvl4).performClick();
        assertEquals(View.VISIBLE, team.findViewById(R.id.expLavel4).getVisibility());
        View member = Screens.rows(team.findViewById(R.id.recRecLavel4)).get(0);
        // Rows show the LC id, while the tree view's labels use the plain id, e.g. "1007".
        assertEquals("LC1007", Screens.text(member, R.id.txtUplinerId));
        assertEquals("Pooja Rao", Screens.text(member, R.id.txtUplinerName));

        team.findViewById(R.id.crdLvl4).performClick();
        assertEquals(View.GONE, team.findViewById(R.id.expLavel4).getVisibility());
    }

    @Test
    public void theTreeViewDrawsTheDownlineFiveLevelsDeep() throws Exception {
        TreeViewActivity tree = Screens.open(Screens.dashboard("1002", "ravi1002"), R.id.btnTreeView, TreeViewActivity.class);
        ViewGroup treeView = tree.findViewById(R.id.recTreeView);
        assertTrue(AppHost.runUntil(() -> treeView.getChildCount() == 5, 10000));
        // Measured with UNSPECIFIED so the view takes its natural size. Without measure and
        // layout, every getTop would stay 0 and the strict order check below would fail.
        treeView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        treeView.layout(0, 0, treeView.getMeasuredWidth(), treeView.getMeasuredHeight());

        List<String> labels = new ArrayList<>();
        int top = -1;
        for (int i = 0; i < treeView.getChildCount(); i++) {
            View node = treeView.getChildAt(i);
            labels.add(((TextView) node.findViewById(R.id.textView)).getText().toString());
            // Each member sits below its upliner.
            assertTrue(node.getTop() > top);
            top = node.getTop();
        }
        // Each label is the id and the name joined by a newline, listed from the member down to
        // the deepest downliner.
        assertEquals(Arrays.asList("1002\nRavi Kumar", "1004\nVikas Singh", "1005\nNeha Gupta",
                "1006\nArjun Mehta", "1007\nPooja Rao"), labels);
    }
}
