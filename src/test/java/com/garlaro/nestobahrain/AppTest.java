package com.garlaro.nestobahrain;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.NestoServer;

/** Each test runs the app against the server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = NestoServer.start(0, "stubs/server/data.txt");
        System.setProperty("nesto.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds: the app's AsyncTasks work on other threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the activity started last is of this type, then creates and shows it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        waitFor(() -> {
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && intent.getComponent() != null
                    && type.getName().equals(intent.getComponent().getClassName());
        });
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits for an AlertDialog of the app and returns its message. */
    public static String alertMessage() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    public static AlertDialog alert() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** From the launcher, the loyalty-card button and Login with this card and password. */
    public static Login login(String card, String password) throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.loyalty).performClick();
        Login login = next(main, Login.class);
        type(login, R.id.card, card);
        type(login, R.id.password, password);
        login.findViewById(R.id.login).performClick();
        return login;
    }
}
