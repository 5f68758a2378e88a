/*
 * Profile screen that fills its fields from static values on InaamActivity, from the "age" extra
 * of the launching intent, and from the card number and points that Login saved in the "MyPref"
 * preferences. It only displays data and sends no requests. The toolbar's up arrow simply finishes
 * the screen.
 */
package com.garlaro.nestobahrain;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.garlaro.nestobahrain.Inaam.InaamActivity;

public class Registration extends BaseActivity {

    EditText etname, etemail, etage, nationality, emirate;
    TextView etinaam, etmobile, card_points;
    String name, email, mobile, age, nat, inaam, status;
    private String selected_emirate;
    private Spinner emirate_spinner;
    private SharedPreferences pref;
    ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar set just above, so enabling the up arrow here
        // does not fail on a missing action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        pref = getApplicationContext().getSharedPreferences("MyPref", Context.MODE_PRIVATE);

        etname = findViewById(R.id.name);
        etemail = findViewById(R.id.email);
        etmobile = findViewById(R.id.mobile);
        etage = findViewById(R.id.age);
        nationality = findViewById(R.id.nationality);
        etinaam = findViewById(R.id.inaam);
        card_points = findViewById(R.id.card_points);

        emirate = findViewById(R.id.emirate);

        // These statics must already be set on InaamActivity before this screen opens; a null
        // value leaves that field empty.
        etname.setText(InaamActivity.name);
        etemail.setText(InaamActivity.email);
        etmobile.setText(InaamActivity.phone);
        etage.setText(getIntent().getStringExtra("age"));
        nationality.setText(InaamActivity.nationality);
        emirate.setText(InaamActivity.emirate);
        // Falls back to 0 points and the card text "Nesto" when Login has stored nothing, e.g. the
        // points field then reads "0  points".
        card_points.setText(pref.getInt("Points",0) + "  points");
        etinaam.setText(pref.getString("CardNo","Nesto"));

        // Keeps the soft keyboard hidden on entry even though the screen contains editable fields.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // android.R.id.home is the up arrow enabled in onCreate; finishing returns to the previous
        // activity rather than launching a parent screen.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
