/*
 * Keeps shopping TaskItems in display order: unchecked red, then blue, then green, then checked
 * items. insert puts an item at the front of its group and returns that index. sort moves an
 * existing item by removing it and inserting it again.
 */
package com.garlaro.nestobahrain.ShoppingList;

import java.util.ArrayList;
import java.util.Iterator;

public class TaskArrayList extends ArrayList<TaskItem> {

    /**
     * Returns the new index, or -1 for null; if no equal element is present, the item is simply
     * inserted.
     */
    public int sort(TaskItem task) {
        if(task != null) {
            this.remove(task);
            return this.insert(task);
        }
        return -1;
    }

    // Keeps unchecked items first (red, then blue, then green), checked items last
    public int insert(TaskItem task) {
        int initial;
        // A checked item goes to the index of the first checked item, or to size() when there is
        // none.
        if (task.getChecked()) {
            initial = size();
            for (int i = 0; i < size(); i ++) {
                if (get(i).getChecked()) {
                    initial = i;
                    break;
                }
            }
        } else {
            initial = 0;
        }
        if (task.getColor() == TaskItem.Color.RED || task.getChecked()) {
            add(initial, task);
            return initial;
        } else {
            // With [RED, BLUE, GREEN, checked], a new BLUE stops at index 1, the first non-red
            // item, and a new GREEN at index 2; if nothing matches, the item is appended.
            for (int i = initial; i < size(); i ++) {
                if (!task.getChecked() && get(i).getChecked()) {
                    add(i, task);
                    return i;
                }
                if (task.getColor() == TaskItem.Color.BLUE && get(i).getColor() != TaskItem.Color.RED) {
                    add(i, task);
                    return i;
                }
                if (task.getColor() == TaskItem.Color.GREEN && get(i).getColor() == TaskItem.Color.GREEN) {
                    add(i, task);
                    return i;
                }
            }
            add(task);
            return size() - 1;
        }
    }

    /**
     * Each item lands at the front of its group, so items from one group in newArray end up in
     * reverse order.
     */
    public void insert(TaskArrayList newArray) {
        for (TaskItem newTask : newArray) {
            insert(newTask);
        }
    }

    public boolean hasCompletedTasks() {
        for (int i = 0; i < size(); i++){
            if(get(i).getChecked()) return true;
        }
        return false;
    }


    public TaskArrayList getCompletedTasks() {
        Iterator<TaskItem> iterator = this.iterator();
        TaskArrayList arrayList = new TaskArrayList();
        while (iterator.hasNext()) {
            TaskItem taskItem = iterator.next();
            if (taskItem.getChecked()) {
                arrayList.add(taskItem);
            }
        }
        return arrayList;
    }

    public void removeCompletedTasks() {
        Iterator<TaskItem> iterator = this.iterator();
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the list mid-iteration would throw.
        while (iterator.hasNext())
            if (iterator.next().getChecked()) iterator.remove();
    }
}
