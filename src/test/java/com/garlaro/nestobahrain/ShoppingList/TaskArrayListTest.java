/*
 * Checks the order TaskArrayList keeps: red before blue before green, newest first within a
 * colour, and ticked items after all unticked ones. After an item changes, sort moves it and
 * returns its new index. Lists are compared as texts in iteration order.
 */
package com.garlaro.nestobahrain.ShoppingList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskArrayListTest {

    static TaskItem item(String text, TaskItem.Color color) {
        return new TaskItem(text, color);
    }

    static List<String> texts(TaskArrayList list) {
        List<String> texts = new ArrayList<>();
        for (TaskItem item : list) {
            texts.add(item.getText());
        }
        return texts;
    }

    @Test
    public void newestRedFirstThenBlueThenGreenAndTickedLast() {
        TaskArrayList list = new TaskArrayList();
        TaskItem green = item("green", TaskItem.Color.GREEN);
        list.insert(green);
        list.insert(item("blue", TaskItem.Color.BLUE));
        list.insert(item("red", TaskItem.Color.RED));
        list.insert(item("red2", TaskItem.Color.RED));
        list.insert(item("blue2", TaskItem.Color.BLUE));
        list.insert(item("green2", TaskItem.Color.GREEN));
        // Items went in as green, blue, red, red2, blue2, green2, so each colour group comes back
        // with its later insert first.
        assertEquals(List.of("red2", "red", "blue2", "blue", "green2", "green"), texts(list));
        assertFalse(list.hasCompletedTasks());

        green.setChecked(true);
        assertEquals(5, list.sort(green));
        TaskItem red2 = list.get(0);
        red2.setChecked(true);
        // red2 goes from index 0 to 4, behind the four unticked items but ahead of green, which
        // was ticked earlier.
        assertEquals(4, list.sort(red2));
        assertEquals(List.of("red", "blue2", "blue", "green2", "red2", "green"), texts(list));
        // -1 is the result expected for a null item.
        assertEquals(-1, list.sort((TaskItem) null));

        red2.setChecked(false);
        list.sort(red2);
        assertEquals(List.of("red2", "red", "blue2", "blue", "green2", "green"), texts(list));
        // Only green is still ticked, so it alone is removed.
        assertTrue(list.hasCompletedTasks());
        list.removeCompletedTasks();
        assertEquals(List.of("red2", "red", "blue2", "blue", "green2"), texts(list));
    }
}
