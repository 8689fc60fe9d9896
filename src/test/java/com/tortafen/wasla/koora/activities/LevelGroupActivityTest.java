/*
 * Robolectric tests of the group grid, driven by the record stored in thewords.dat. They build
 * cells straight from the grid's adapter and read back background resource ids to tell open groups
 * from locked ones and colored stars from plain ones. The stored level is one more than the level
 * the screen works with, so "5|10" shows 4 and "12|0" works with 11.
 */
package com.tortafen.wasla.koora.activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import com.tortafen.wasla.koora.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LevelGroupActivityTest {
    private LevelGroupActivity launch(String data) throws Exception {
        // Mode 0 is MODE_PRIVATE; the file must be written before buildActivity runs onCreate.
        try (java.io.OutputStream o = RuntimeEnvironment.getApplication().openFileOutput("thewords.dat", 0)) {
            o.write(data.getBytes());
        }
        return Robolectric.buildActivity(LevelGroupActivity.class).setup().get();
    }

    private static int res(View v) {
        // getCreatedFromResId gives the drawable resource the background was loaded from, so the
        // checks compare resources, not pixels.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Colored stars of a cell, as a string like "10000". */
    private static String stars(View cell) {
        ViewGroup root = cell.findViewById(R.id.star_root);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < root.getChildCount(); i++) {
            // A colored star adds 1 and any other star adds 0, in child order, so two colored
            // stars out of five read "11000".
            s.append(res(root.getChildAt(i)) == R.drawable.star_colored ? 1 : 0);
        }
        return s.toString();
    }

    private static View cell(GridView grid, int position) {
        // A null convertView makes the adapter inflate a new cell on each call, and that cell is
        // not attached to the grid.
        return grid.getAdapter().getView(position, null, grid);
    }

    @Test
    public void groupsOpenByLevelAndTapsOpenTheGame() throws Exception {
        LevelGroupActivity a = launch("5|10");
        GridView grid = a.findViewById(R.id.gridView1);
        // With stored level 5 the grid still lists both groups: the first is open and the second
        // locked.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("4", ((TextView) a.findViewById(R.id.level_count)).getText().toString());
        View open = cell(grid, 0), locked = cell(grid, 1);
        assertEquals("1", ((TextView) open.findViewById(R.id.group_number)).getText().toString());
        assertEquals(R.drawable.groupl_count_bg, res(open.findViewById(R.id.group_image)));
        assertEquals("", ((TextView) locked.findViewById(R.id.group_number)).getText().toString());
        assertEquals(R.drawable.groupl_locked_bg, res(locked.findViewById(R.id.group_image)));
        // A locked cell hides its stars, so its first star view is GONE.
        assertEquals(View.GONE, ((ViewGroup) locked.findViewById(R.id.star_root)).getChildAt(0).getVisibility());

        // Clicking the locked cell must start nothing; only the open cell starts TheGame.
        grid.performItemClick(locked, 1, 1);
        assertNull(shadowOf(a).getNextStartedActivity());
        grid.performItemClick(open, 0, 0);
        assertEquals(TheGame.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        a.findViewById(R.id.button1).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void currentGroupStarsFollowTheLevel() throws Exception {
        // Stored 12: lvl 11 (odd) -> 11 / 2 % 5 = 0 stars; the group before has all its stars.
        GridView grid = launch("12|0").findViewById(R.id.gridView1);
        // With level 11 the second group is the current one and shows its number, 2.
        assertEquals("2", ((TextView) cell(grid, 1).findViewById(R.id.group_number)).getText().toString());
        assertEquals("00000", stars(cell(grid, 1)));
        assertEquals("11111", stars(cell(grid, 0)));
        // Stored 15: lvl 14 (even) -> 2 stars.
        grid = launch("15|0").findViewById(R.id.gridView1);
        assertEquals("11000", stars(cell(grid, 1)));
    }
}
