/*
 * Checks the app drawer screen against a fake package manager. setUp registers two launcher apps,
 * and each test builds a fresh drawer and drives it through its list and long-press menu. Started
 * intents and toasts are read back from the activity shadow and the toast shadow. Main-looper work
 * is run to completion before any row is read, so the list is only inspected once its loading has
 * finished.
 */
package qualevel.prashant.com.metrolauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppDrawerTest {

    PackageManager pm;

    @Before
    public void setUp() throws Exception {
        pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Beta is registered before Alpha, so Alpha coming first in the rows shows the drawer
        // sorts by label rather than by registration order.
        install("com.b", "Beta");
        install("com.a", "Alpha");
    }

    // An app with one MAIN + LAUNCHER activity, its label on the activityInfo
    void install(String pkg, String label) throws Exception {
        // Each app gets one activity named <pkg>.Main, so tests can predict the component a tap
        // starts.
        ComponentName c = new ComponentName(pkg, pkg + ".Main");
        shadowOf(pm).addActivityIfNotPresent(c).nonLocalizedLabel = label;
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // The MAIN + LAUNCHER filter is what makes the activity show up in a launcher query;
        // without it the app would not be listed.
        shadowOf(pm).addIntentFilterForActivity(c, filter);
    }

    static ListView list(Activity drawer) {
        // Idling the main looper runs all tasks already posted to it, so list loading and
        // broadcast handling finish before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer.findViewById(R.id.listView);
    }

    /**
     * Joins the label of every laid-out row, each followed by ';'. Only children currently
     * attached to the ListView are read, so rows scrolled out of view would be missed.
     */
    static String rows(Activity drawer) {
        ListView list = list(drawer);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++)
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.txt_label)).getText()).append(';');
        return rows.toString();
    }

    // Picks a context menu item; row -1 opens the menu with no long press
    static void menu(AppDrawer drawer, int row, int item) {
        // Item 0 of the menu dialog is App Info and item 1 is Uninstall, as the tests below use
        // them. The dialog is taken to be the most recently shown AlertDialog.
        ListView list = list(drawer);
        if (row < 0)
            drawer.openContextMenu(list);
        else
            list.getChildAt(row).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void listsLauncherAppsByLabel() throws Exception {
        // Two apps that share a label get a row each
        install("com.d", "Beta");
        // A launcher entry labelled by its intent filter is listed under that label
        ResolveInfo filterLabel = new ResolveInfo();
        // This activity has no label of its own, so the only label available is the one on the
        // ResolveInfo.
        filterLabel.activityInfo = shadowOf(pm).addActivityIfNotPresent(new ComponentName("com.e", "com.e.Main"));
        filterLabel.nonLocalizedLabel = "Epsilon";
        shadowOf(pm).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), filterLabel);
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        // "Launcher" is the drawer's own app, which the test environment also lists. The two Beta
        // rows stay separate rather than being merged.
        assertEquals("Alpha;Beta;Beta;Epsilon;Launcher;", rows(drawer));
        // The two Beta rows at positions 1 and 2 must keep their own packages (com.b and com.d).
        assertNotEquals(drawer.pkg[1], drawer.pkg[2]);
        // The progress dialog must be dismissed once loading completes.
        assertFalse(drawer.progress.isShowing());
    }

    @Test
    public void tapOpensAppOrToastsError() {
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        ShadowActivity shadow = shadowOf(drawer);
        // Position 1 is Beta, so the tap must start com.b.Main.
        list(drawer).performItemClick(null, 1, 1);
        assertEquals(new ComponentName("com.b", "com.b.Main"), shadow.getNextStartedActivity().getComponent());

        // Removed since the list was loaded: no launch intent
        shadowOf(pm).removePackage("com.a");
        // Row 0 still shows Alpha because nothing reloaded the list. The tap must produce no
        // activity and an error toast, and the drawer must stay open.
        list(drawer).performItemClick(null, 0, 0);
        assertNull(shadow.getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error opening file "));
        assertFalse(drawer.isFinishing());
    }

    @Test
    public void appInfoOpensSettingsOfLongPressedRow() {
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        // With no long-pressed row, choosing App Info must start nothing.
        menu(drawer, -1, 0);
        assertNull(shadowOf(drawer).getNextStartedActivity());

        menu(drawer, 1, 0);
        Intent started = shadowOf(drawer).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, started.getAction());
        // The package comes from the long-pressed row (row 1, com.b), sent as a package: URI.
        assertEquals(Uri.parse("package:com.b"), started.getData());
        assertEquals("Opening App Info ", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallStartsUninstallerAndToastsResult() {
        AppDrawer drawer = Robolectric.buildActivity(AppDrawer.class).setup().get();
        ShadowActivity shadow = shadowOf(drawer);
        // As with App Info, Uninstall with no long-pressed row must start nothing.
        menu(drawer, -1, 1);
        assertNull(shadow.getNextStartedActivity());

        menu(drawer, 0, 1);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, started.intent.getAction());
        assertEquals(Uri.parse("package:com.a"), started.intent.getData());
        assertTrue(started.intent.getBooleanExtra(Intent.EXTRA_RETURN_RESULT, false));
        // Request code 1 with EXTRA_RETURN_RESULT lets the drawer receive the uninstaller's
        // outcome in onActivityResult.
        assertEquals(1, started.requestCode);

        // Each result code maps to its own toast: RESULT_OK, RESULT_CANCELED and RESULT_FIRST_USER
        // are each checked here.
        shadow.receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Uninstall Finished", ShadowToast.getTextOfLatestToast());
        shadow.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Action Cancelled", ShadowToast.getTextOfLatestToast());
        shadow.receiveResult(started.intent, Activity.RESULT_FIRST_USER, null);
        assertEquals("Fail to uninstall app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void packageChangeReloadsList() throws Exception {
        ActivityController<AppDrawer> controller = Robolectric.buildActivity(AppDrawer.class).setup();
        install("com.c", "Gamma");
        // Gamma is registered after the drawer loaded, so it can only appear through the reload
        // triggered by this broadcast.
        controller.get().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.c")));
        // The broadcast is delivered through the main looper, so it must be idled before the toast
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Alpha;Beta;Gamma;Launcher;", rows(controller.get()));
        assertEquals("Package changed", ShadowToast.getTextOfLatestToast());
    }
}
