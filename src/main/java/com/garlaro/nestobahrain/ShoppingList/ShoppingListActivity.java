/*
 * Shopping list screen that keeps TaskItems in a TaskArrayList and shows them through
 * CustomListAdapter. Add, Tick and Clear are button handlers: each changes the list and then calls
 * refresh. refresh redraws the rows and shows the clear button only while some item is ticked.
 */
package com.garlaro.nestobahrain.ShoppingList;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.garlaro.nestobahrain.BaseActivity;
import com.garlaro.nestobahrain.R;

public class ShoppingListActivity extends BaseActivity {

    TaskArrayList tasks = new TaskArrayList();
    CustomListAdapter adapter;
    EditText item;
    RadioGroup colour;
    Button clear;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);

        item = findViewById(R.id.item);
        colour = findViewById(R.id.colour);
        clear = findViewById(R.id.clear);
        adapter = new CustomListAdapter(this, tasks);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    public void Add(View v) {
        String text = item.getText().toString().trim();
        if (text.isEmpty())
            return;
        // Any other checked id, including -1 when none is checked, gives RED.
        int id = colour.getCheckedRadioButtonId();
        TaskItem.Color color = id == R.id.blue ? TaskItem.Color.BLUE
                : id == R.id.green ? TaskItem.Color.GREEN : TaskItem.Color.RED;
        tasks.insert(new TaskItem(text, color));
        item.setText("");
        refresh();
    }

    // Each row's toggle; CustomListAdapter tags it with its item
    public void Tick(View v) {
        // The toggle has already changed state when its click handler runs, so isChecked gives the
        // new value.
        TaskItem task = (TaskItem) v.getTag();
        task.setChecked(((ToggleButton) v).isChecked());
        tasks.sort(task);
        refresh();
    }

    public void Clear(View v) {
        tasks.removeCompletedTasks();
        refresh();
    }

    /**
     * Must follow every change to tasks, or the rows and the clear button show a stale state.
     */
    void refresh() {
        adapter.notifyDataSetChanged();
        clear.setVisibility(tasks.hasCompletedTasks() ? View.VISIBLE : View.GONE);
    }
}
