/*
 * Tests of the promotion screens against the stub server. They cover the launcher's
 * PromotionFragment choosing the nearest store from a GPS fix and then a store picked from a list,
 * two fixes arriving back to back, and the store pager activities with one PhotoView page per
 * image. Images are compared as full stub server URLs. A store without promotions gets a single
 * image whose path ends with PLACEHOLDER.
 */
package com.garlaro.nestobahrain.Promotions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garlaro.nestobahrain.AppTest;
import com.garlaro.nestobahrain.MainActivity;
import com.garlaro.nestobahrain.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.senab.photoview.PhotoView;

public class PromotionsTest extends AppTest {

    static final String PLACEHOLDER = "/mobileapp/test/admin/promo_placeholder/placeholder_promotions.png";

    /**
     * The port is read for each test because AppTest starts the server on port 0, a free port
     * chosen at bind time.
     */
    String image(String colour) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/mobileapp/images/" + colour + ".png";
    }

    /** A GPS fix near Riffa Store. */
    static Location nearRiffa() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(26.13);
        fix.setLongitude(50.556);
        fix.setTime(System.currentTimeMillis());
        return fix;
    }

    static MainActivity launcherWithLocation() {
        // Granted before the launcher is built, so permission checks made during its creation see
        // it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static PromotionFragment promotions(MainActivity main) {
        return (PromotionFragment) main.getSupportFragmentManager().findFragmentById(R.id.promotions);
    }

    @Test
    public void aFixNearAStoreShowsItsPromotionsThenAChosenStoresOrThePlaceholder() throws Exception {
        MainActivity main = launcherWithLocation();
        PromotionFragment promotions = promotions(main);
        // The shadow LocationManager hands this fix to the listeners registered with it.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(nearRiffa());

        // The choose button only becomes visible once the nearest store's promotions have arrived.
        waitFor(() -> promotions.choose.getVisibility() == View.VISIBLE);
        assertEquals("Riffa Store", text(main, R.id.store));
        assertEquals(List.of(image("43a047")), promotions.promoAdapter.PromoList);

        promotions.choose.performClick();
        // Item 2 of the store list is Muharraq Store, which has no promotions in the stub data.
        alert().getListView().performItemClick(null, 2, 2);
        // Right after the choice the old list is still shown, because the new store's images are
        // fetched in the background.
        assertEquals(List.of(image("43a047")), promotions.promoAdapter.PromoList);
        waitFor(() -> promotions.promoAdapter.PromoList.size() == 1 && promotions.promoAdapter.PromoList.get(0).endsWith(PLACEHOLDER));
        assertEquals("Muharraq Store", text(main, R.id.store));

        promotions.choose.performClick();
        alert().getListView().performItemClick(null, 0, 0);
        // Item 0 is a store with two images, which must replace the placeholder.
        waitFor(() -> promotions.promoAdapter.PromoList.equals(List.of(image("e53935"), image("fb8c00"))));
    }

    @Test
    public void twoFixesInQuickSuccessionShowOneListAndCloseBothDialogs() throws Exception {
        MainActivity main = launcherWithLocation();
        PromotionFragment promotions = promotions(main);
        // Calls the fragment's handler twice directly, before the main looper has run anything.
        promotions.newLocation(nearRiffa());
        promotions.newLocation(nearRiffa());
        // Every dialog ever shown must be closed, not only the latest one.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // A single copy of the image shows that the second result replaced the list rather than
        // being added to it.
        assertEquals(List.of(image("43a047")), promotions.promoAdapter.PromoList);
    }

    @Test
    public void storePagerShowsAPagePerImageAndOpensAChosenStore() throws Exception {
        // Opens the pager directly for store id 1 rather than through the launcher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PromotionsActivityID2.class)
                .putExtra(PromotionsActivityID2.STORE_ID, "1").putExtra(PromotionsActivityID2.STORE_NAME, "Manama Store");
        PromotionsActivityID2 pager = Robolectric.buildActivity(PromotionsActivityID2.class, intent).setup().get();
        waitFor(() -> pager.choose.getVisibility() == View.VISIBLE);
        ViewPager view = pager.findViewById(R.id.pager);
        assertEquals(List.of(image("e53935"), image("fb8c00")), pager.promoList);
        // One adapter page for each image in promoList.
        assertEquals(2, view.getAdapter().getCount());
        assertTrue(view.getChildAt(0) instanceof PhotoView);

        pager.choose.performClick();
        alert().getListView().performItemClick(null, 2, 2);
        // Choosing a store from this pager starts a different activity, PromotionsActivityID.
        PromotionsActivityID chosen = next(pager, PromotionsActivityID.class);
        assertEquals("Muharraq Store", text(chosen, R.id.store));
        ViewPager chosenPages = chosen.findViewById(R.id.pager);
        // Waits for the chosen store's placeholder to arrive and be laid out as one page.
        waitFor(() -> chosen.choose.getVisibility() == View.VISIBLE && chosenPages.getChildCount() == 1);
        assertEquals(1, chosenPages.getAdapter().getCount());
        assertTrue(chosenPages.getChildAt(0) instanceof PhotoView);
        assertTrue(chosen.promoList.get(0).endsWith(PLACEHOLDER));
    }
}
