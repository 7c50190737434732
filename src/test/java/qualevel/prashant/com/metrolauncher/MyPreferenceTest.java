/*
 * Checks the colour preference screen. Four seek bars set red, green, blue and alpha, and a
 * preview button and hex label show the result. Save writes the bars to the shared preferences
 * that the drawer reads for its background, and Cancel leaves them unchanged. Each test starts
 * from the same seeded colour, and the screen reads it in onCreate.
 */
package qualevel.prashant.com.metrolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyPreferenceTest {

    /**
     * The order is red, green, blue, alpha, as the byte each bar changes in the tests shows.
     */
    static final int[] BARS = {R.id.seekBar2, R.id.seekBar3, R.id.seekBar4, R.id.seekBar5};
    SharedPreferences sp;

    @Before
    public void setUp() {
        // The values 1 to 4 make each bar's stored value distinct, so a mixed-up key or bar would
        // fail the checks.
        sp = RuntimeEnvironment.getApplication().getSharedPreferences("metrolauncher", Context.MODE_PRIVATE);
        sp.edit().putInt("red", 1).putInt("green", 2).putInt("blue", 3).putInt("alpha", 4)
                .putBoolean("isChecked", false).commit();
    }

    static MyPreference open() {
        return Robolectric.buildActivity(MyPreference.class).setup().get();
    }

    static void bar(Activity a, int i, int progress) {
        ((SeekBar) a.findViewById(BARS[i])).setProgress(progress);
    }

    // The indicator's colour and the hex text
    static String shown(Activity a) {
        // Integer.toHexString drops leading zeros while the label pads to eight digits. ARGB
        // 04,01,02,03 therefore reads "4010203 04010203".
        int colour = ((ColorDrawable) a.findViewById(R.id.bt_indicator).getBackground()).getColor();
        return Integer.toHexString(colour) + " " + ((TextView) a.findViewById(R.id.textView3)).getText();
    }

    // Clicks the button with this text, through its android:onClick
    static void click(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The match is on text, so found.get(0) throws if no view shows this text.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void opensWithStoredColour() {
        MyPreference pref = open();
        for (int i = 0; i < 4; i++)
            assertEquals(i + 1, ((SeekBar) pref.findViewById(BARS[i])).getProgress());
        // The colour is the seeded alpha 4, red 1, green 2, blue 3.
        assertEquals("4010203 04010203", shown(pref));
        assertFalse(((CheckBox) pref.findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void movingAnyBarRepaintsFromAllFour() {
        MyPreference pref = open();
        // Every step changes one byte and leaves the others at their last value. Red 0x10 gives
        // 04100203, and setting alpha to 0x40 last gives 40102030.
        bar(pref, 0, 0x10);
        assertEquals("4100203 04100203", shown(pref));
        bar(pref, 1, 0x20);
        assertEquals("4102003 04102003", shown(pref));
        bar(pref, 2, 0x30);
        assertEquals("4102030 04102030", shown(pref));
        bar(pref, 3, 0x40);
        assertEquals("40102030 40102030", shown(pref));
    }

    @Test
    public void saveStoresBarsAndClosesAndDrawerShowsThem() {
        MyPreference pref = open();
        ((CheckBox) pref.findViewById(R.id.checkBox)).setChecked(true);
        bar(pref, 0, 0x10);
        bar(pref, 3, 0x40);
        click(pref, "Save");
        assertTrue(sp.getBoolean("isChecked", false));
        assertEquals(0x10, sp.getInt("red", 0));
        // Green and blue were never moved, so they keep their seeded 2 and 3.
        assertEquals(2, sp.getInt("green", 0));
        assertEquals(3, sp.getInt("blue", 0));
        assertEquals(0x40, sp.getInt("alpha", 0));
        assertTrue(pref.isFinishing());
        assertEquals("Saved..", ShadowToast.getTextOfLatestToast());
        // The next drawer paints its root view in the saved colour
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        // The saved colour is alpha 0x40, red 0x10, green 2 and blue 3, read back by a newly
        // created drawer.
        assertEquals(Color.argb(0x40, 0x10, 2, 3), ((ColorDrawable) drawer.findViewById(R.id.rel).getBackground()).getColor());
    }

    @Test
    public void cancelKeepsStoredColourAndCloses() {
        MyPreference pref = open();
        bar(pref, 0, 0x10);
        click(pref, "Cancel");
        // Red stays at its seeded 1 even though its bar moved to 0x10.
        assertEquals(1, sp.getInt("red", 0));
        // The default of true means this passes only if Cancel stored "changed" as false.
        assertFalse(sp.getBoolean("changed", true));
        assertTrue(pref.isFinishing());
        assertEquals("Action Canceled", ShadowToast.getTextOfLatestToast());
    }
}
