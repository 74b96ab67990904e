/*
 * Robolectric test of ListDialog, which shows a string array resource as a list and reports the
 * clicked item's index to a listener.
 */
package net.obdanor.template.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.obdanor.template.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListDialogTest {

    /** The dialog lists the array's items in order and a click on an item hands its index to the listener. */
    @Test
    public void listsTheArrayAndReportsTheClickedIndex() {
        // A plain AppCompatActivity is enough to host the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Integer> clicked = new ArrayList<>();
        AlertDialog dialog = new ListDialog(activity).setArray(R.array.tabs_titles, (d, which) -> clicked.add(which)).show();
        // The looper is run so the list has laid out its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = dialog.getListView();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        assertEquals(Arrays.asList(activity.getResources().getStringArray(R.array.tabs_titles)), shown);
        // Index 1 is the second item, and the listener must receive exactly that index once.
        shadowOf(list).performItemClick(1);
        assertEquals(Arrays.asList(1), clicked);
        // Choosing an item also closes the dialog.
        assertFalse(dialog.isShowing());
    }
}
