/*
 * Launcher screen whose buttons lead to the loyalty card and to the shopping list; the card button
 * picks its destination from the LoggedIn flag in MyPref.
 */
package com.garlaro.nestobahrain;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlaro.nestobahrain.Inaam.InaamActivity;
import com.garlaro.nestobahrain.ShoppingList.ShoppingListActivity;

public class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void Card(View v) {
        // False when the flag was never written, so a first run goes to Login.
        boolean loggedIn = getSharedPreferences("MyPref", Context.MODE_PRIVATE).getBoolean("LoggedIn", false);
        startActivity(new Intent(this, loggedIn ? InaamActivity.class : Login.class));
    }

    public void ShoppingList(View v) {
        startActivity(new Intent(this, ShoppingListActivity.class));
    }
}
