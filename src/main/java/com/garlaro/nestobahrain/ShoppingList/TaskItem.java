package com.garlaro.nestobahrain.ShoppingList;

/** One shopping list entry: its text, its colour and whether it is ticked. */
public class TaskItem {

    public enum Color { RED, BLUE, GREEN }

    private final String text;
    private final Color color;
    private boolean checked;

    public TaskItem(String text, Color color) {
        this.text = text;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public Color getColor() {
        return color;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
