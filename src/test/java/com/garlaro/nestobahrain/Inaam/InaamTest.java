/*
 * Robolectric tests of the loyalty home reached through the launcher login, against the stub
 * server's data. They cover the chart texts once its animations end, the points calculator, the
 * privileges list leading to a deal's detail, a detail for an unknown deal, and the profile
 * screen.
 */
package com.garlaro.nestobahrain.Inaam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garlaro.nestobahrain.AppTest;
import com.garlaro.nestobahrain.R;
import com.garlaro.nestobahrain.Registration;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The loyalty home after a login from the launcher, card 1234567 with 2350 points. */
public class InaamTest extends AppTest {

    InaamActivity inaam;

    @Before
    public void logIn() throws Exception {
        // Runs before each test; next waits for the app to start InaamActivity, so every test
        // begins on a created, visible loyalty home.
        inaam = next(login("1234567", "1234"), InaamActivity.class);
    }

    @Test
    public void chartShowsThePointsTheirValueAndWhatIsLeftOnceItsEventsRan() {
        // Moves the main looper's clock four seconds ahead, so the chart's timed events and arc
        // animations are done before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("2350", text(inaam, R.id.textPoints));
        assertEquals("2350 Points", text(inaam, R.id.textActivity1));
        assertEquals(" 12 BD", text(inaam, R.id.textActivity2));
        // 2350 points leave 150 to go, so the next voucher in this data is at 2500.
        assertEquals("150 Points more for \nnext voucher", text(inaam, R.id.textRemaining));
        assertEquals(View.VISIBLE, inaam.findViewById(R.id.layoutActivities).getVisibility());
    }

    @Test
    public void calculatorGivesAFifthOfTheAmountAndHidesWhenEmptied() {
        // The calculator is a fragment in the activity layout, so its views are found under the
        // fragment's own root.
        View calc = inaam.getSupportFragmentManager().findFragmentById(R.id.calc).getView();
        EditText amount = calc.findViewById(R.id.amt);
        TextView points = calc.findViewById(R.id.points);
        amount.setText("123456");
        // A fifth of 123456 is 24691.2, shown with the fraction dropped.
        assertEquals("24691", points.getText().toString());
        assertEquals(View.VISIBLE, points.getVisibility());
        amount.setText("");
        // Emptying the input hides the result rather than showing zero.
        assertEquals(View.GONE, points.getVisibility());
    }

    @Test
    public void tappedPrivilegeOpensItsDetailFromTheServer() throws Exception {
        RecyclerView list = inaam.findViewById(R.id.privileges);
        // Waits until FetchDeals has appended the stub server's two deals.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Gives RecyclerView a main looper turn to lay out its rows, so a holder exists at
        // position 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Coffee Corner", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();

        PrivilegeDetail detail = next(inaam, PrivilegeDetail.class);
        CollapsingToolbarLayout toolbar = detail.findViewById(R.id.collapsing_toolbar);
        // The detail loads its deal in the background; the toolbar title is the sign that it
        // arrived.
        waitFor(() -> "Coffee Corner".equals(String.valueOf(toolbar.getTitle())));
        assertEquals("20% off all hot drinks", text(detail, R.id.offer));
        // Only the first line of the conditions text is fixed by this test.
        assertEquals("Show your Inaam card.", text(detail, R.id.cond).split("\n")[0]);
        assertEquals("Manama", text(detail, R.id.city));
        assertEquals("Seef Mall", text(detail, R.id.location));
        assertEquals("coffee@example.com", text(detail, R.id.email));
        assertEquals("17001122", text(detail, R.id.mobile));
        assertEquals("Food", text(detail, R.id.category));
    }

    @Test
    public void detailOfADealTheServerLacksStaysOpenWithNoDetails() throws Exception {
        Intent intent = new Intent(inaam, PrivilegeDetail.class).putExtra(PrivilegeDetail.DEAL_ID, "9");
        PrivilegeDetail detail = Robolectric.buildActivity(PrivilegeDetail.class, intent).setup().get();
        // Deal id 9 is absent from the stub data. The test waits for the progress dialog to close,
        // then expects the screen still built with empty fields.
        waitFor(() -> !detail.progress.isShowing());
        assertEquals("", text(detail, R.id.offer));
    }

    @Test
    public void profileShowsTheCardHoldersProfile() throws Exception {
        // Profile would pass a null age before FetchProfile finishes, so the test waits for it.
        waitFor(() -> inaam.age != null);
        inaam.findViewById(R.id.profile).performClick();
        Registration profile = next(inaam, Registration.class);
        assertEquals("Ahmed Ali", text(profile, R.id.name));
        assertEquals("ahmed@example.com", text(profile, R.id.email));
        assertEquals("36651234", text(profile, R.id.mobile));
        assertEquals("34", text(profile, R.id.age));
        assertEquals("Indian", text(profile, R.id.nationality));
        assertEquals("Capital", text(profile, R.id.emirate));
        assertEquals("1234567", text(profile, R.id.inaam));
        assertEquals("2350  points", text(profile, R.id.card_points));
    }
}
