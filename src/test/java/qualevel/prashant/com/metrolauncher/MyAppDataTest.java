/*
 * Checks that MyAppData reports the screen size in physical pixels for a configured display.
 */
package qualevel.prashant.com.metrolauncher;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class MyAppDataTest {

    @Test
    @Config(qualifiers = "w400dp-h700dp-xhdpi")
    public void readsScreenSizeInPixels() {
        MyAppData data = new MyAppData(RuntimeEnvironment.getApplication());
        // At xhdpi one dp is two pixels, so the 400 dp width becomes 800 and the 700 dp height
        // becomes 1400.
        assertEquals(800, data.getScreenX());
        assertEquals(1400, data.getScreenY());
    }
}
