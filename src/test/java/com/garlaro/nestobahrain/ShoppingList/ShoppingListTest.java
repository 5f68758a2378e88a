/*
 * Drives the shopping list from the launcher button: adds three items of different colours, checks
 * their order and how a row splits its text into name and quantity, then ticks one and clears it.
 * rows prints each adapter item as colour, text and tick state, so the order of the whole list is
 * compared as one string.
 */
package com.garlaro.nestobahrain.ShoppingList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garlaro.nestobahrain.AppTest;
import com.garlaro.nestobahrain.MainActivity;
import com.garlaro.nestobahrain.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShoppingListTest extends AppTest {

    /**
     * Sets the text and the colour before the click, because Add reads both when it runs and
     * ignores blank text.
     */
    static void add(ShoppingListActivity screen, String text, int colour) {
        type(screen, R.id.item, text);
        ((RadioGroup) screen.findViewById(R.id.colour)).check(colour);
        screen.findViewById(R.id.add).performClick();
    }

    static View row(ListView list, int position) {
        // Asks the adapter for a new row view with no view to recycle, so it shows the item's
        // current state without a ListView layout pass.
        return list.getAdapter().getView(position, null, list);
    }

    static String rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TaskItem item = (TaskItem) list.getAdapter().getItem(i);
            rows.add(item.getColor() + " " + item.getText() + (item.getChecked() ? " ticked" : ""));
        }
        return String.join(", ", rows);
    }

    @Test
    public void itemsAreAddedInColourOrderTickedMovedLastAndCleared() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.shopping).performClick();
        ShoppingListActivity screen = next(main, ShoppingListActivity.class);
        ListView list = screen.findViewById(R.id.list);

        add(screen, "Milk 1.5 litre", R.id.blue);
        add(screen, "Bread", R.id.red);
        add(screen, "Rice 5 kilogram", R.id.green);
        // Red comes first, then blue, then green, whatever the order of adding.
        assertEquals("RED Bread, BLUE Milk 1.5 litre, GREEN Rice 5 kilogram", rows(list));
        View milk = row(list, 1);
        // The row splits the text into the name and the trailing quantity; the name may carry
        // padding, hence the trim.
        assertEquals("Milk", ((TextView) milk.findViewById(R.id.listtext)).getText().toString().trim());
        assertEquals("1.5 litre", ((TextView) milk.findViewById(R.id.listweight)).getText().toString());
        assertEquals("5 kilogram", ((TextView) row(list, 2).findViewById(R.id.listweight)).getText().toString());

        row(list, 0).findViewById(R.id.listbutton).performClick();
        // Ticking moves the item after the unticked ones.
        assertEquals("BLUE Milk 1.5 litre, GREEN Rice 5 kilogram, RED Bread ticked", rows(list));
        TextView bread = row(list, 2).findViewById(R.id.listtext);
        // A ticked row's text is struck through.
        assertNotEquals(0, bread.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.clear).getVisibility());

        screen.findViewById(R.id.clear).performClick();
        // Clear removes only the ticked items and then hides its own button.
        assertEquals("BLUE Milk 1.5 litre, GREEN Rice 5 kilogram", rows(list));
        assertEquals(View.GONE, screen.findViewById(R.id.clear).getVisibility());
    }
}
