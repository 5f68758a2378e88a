package com.garlaro.nestobahrain;

import android.app.Application;

import com.google.firebase.FirebaseApp;

public class NestoApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The default FirebaseApp that FirebaseIDService asks for, from the google_* string resources
        FirebaseApp.initializeApp(this);
    }
}
