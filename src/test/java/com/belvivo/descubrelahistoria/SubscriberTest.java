/*
 * Runs MainActivity with the saved login "1" against the server started by Host and checks the
 * subscriber's screens. These are the latest issue, the issue grid and its downloads, the
 * downloads list and the reader, the errors when the server is down, logout and the Back key. Each
 * download is checked by waiting for its toast, then comparing the file's size with the server's
 * data file.
 */
package com.belvivo.descubrelahistoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivo.descubrelahistoria.activitys.MainActivity;
import com.belvivo.descubrelahistoria.fragments.DescargasFragment;
import com.belvivo.descubrelahistoria.fragments.NumerosAnterioresFragment;
import com.belvivo.descubrelahistoria.fragments.PdfFragment;
import com.belvivo.descubrelahistoria.fragments.UltimoNumeroFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** What a subscriber can do: a saved login. */
@RunWith(RobolectricTestRunner.class)
public class SubscriberTest {
    private MainActivity activity;
    private Menu menu;

    @Before
    public void setUp() throws Exception {
        Host.withServer();
        // commit writes the login before setupActivity reads it, and "1" matches what a good login
        // saves in VisitorTest.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit().putString("Login", "1").commit();
        activity = Robolectric.setupActivity(MainActivity.class);
        menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
    }

    private Fragment shown() {
        // Idling runs pending fragment transactions, so the lookup sees the fragment the last
        // action asked for.
        shadowOf(activity.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flHueco);
    }

    private File downloaded(String name) throws InterruptedException {
        // The toast only shows after descargar closes the file, so once it appears the file's
        // length is final. If it never appears, the wait ends after five seconds and the size
        // check fails.
        Host.await(() -> ("Revista guardada: " + name).equals(ShadowToast.getTextOfLatestToast()));
        return new File(DescargasFragment.carpeta(activity), name);
    }

    private static Path data(String name) {
        return Paths.get("stubs/server/data", name);
    }

    @Test
    public void homeIsTheLatestIssueWithTheSubscriberMenu() {
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
        assertTrue(menu.findItem(R.id.Logout).isVisible());
        assertFalse(menu.findItem(R.id.Login).isVisible());
        assertTrue(shown() instanceof UltimoNumeroFragment);
    }

    @Test
    public void latestIssueShowsItsCoverAndDownloadsItsPdf() throws Exception {
        TextView nombre = activity.findViewById(R.id.tvNombre);
        ImageView portada = activity.findViewById(R.id.ivPortada);
        // Picasso loads the cover asynchronously, so the test waits for a drawable.
        Host.await(() -> portada.getDrawable() != null);
        assertEquals("Al-Ándalus (nº 12)", nombre.getText().toString());
        assertNotNull(portada.getDrawable());
        activity.findViewById(R.id.btnDescargar).performClick();
        assertEquals(Files.size(data("numero12.pdf")), downloaded("numero12.pdf").length());
    }

    @Test
    public void previousIssuesDownloadTheTappedOne() throws Exception {
        menu.performIdentifierAction(R.id.num_anterior, 0);
        assertTrue(shown() instanceof NumerosAnterioresFragment);
        RecyclerView grid = activity.findViewById(R.id.rvLista);
        // Three grid children mean the issue list has arrived and been bound.
        Host.await(() -> grid.getChildCount() == 3);
        assertEquals("Descargar", ((TextView) grid.getChildAt(0).findViewById(R.id.info_text)).getText().toString());
        grid.getChildAt(0).performClick();
        // The first grid item is issue 10, so its PDF is saved as numero10.pdf.
        assertEquals(Files.size(data("numero10.pdf")), downloaded("numero10.pdf").length());
    }

    @Test
    public void myMagazinesListsTheDownloadsAndOpensTheTappedOneInTheReader() throws Exception {
        for (String name : new String[] {"numero10.pdf", "numero11.pdf"}) {
            // The files go straight into the downloads folder, as earlier downloads would leave
            // them.
            Files.copy(data(name), new File(DescargasFragment.carpeta(activity), name).toPath());
        }
        menu.performIdentifierAction(R.id.descargas, 0);
        assertTrue(shown() instanceof DescargasFragment);
        RecyclerView list = activity.findViewById(R.id.rvLista);
        Host.await(() -> list.getChildCount() == 2);
        // Sorted by path, numero11.pdf comes second, and its row shows the name without ".pdf".
        assertEquals("numero11", ((TextView) list.getChildAt(1)).getText().toString());
        list.getChildAt(1).performClick();
        assertTrue(shown() instanceof PdfFragment);
        // numero11.pdf has three pages, so the reader stacks three images.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.llPaginas)).getChildCount());

        // Back pops the reader off the back stack and shows the list again.
        activity.onBackPressed();
        assertTrue(shown() instanceof DescargasFragment);
    }

    @Test
    public void latestAndPreviousIssuesSayWhenTheServerCantBeReached() throws Exception {
        // With the server stopped every request fails; the next setUp starts it again through
        // withServer.
        Host.withoutServer();
        for (int item : new int[] {R.id.ultimo_numero, R.id.num_anterior}) {
            // Clearing the toasts first means the wait and the check see only this item's toast.
            ShadowToast.reset();
            menu.performIdentifierAction(item, 0);
            Host.await(() -> ShadowToast.getLatestToast() != null);
            assertEquals("Error", ShadowToast.getTextOfLatestToast());
        }
    }

    private void logout(int answer) {
        menu.performIdentifierAction(R.id.Logout, 0);
        // answer is a dialog button constant, such as BUTTON_NEGATIVE.
        ShadowAlertDialog.getLatestAlertDialog().getButton(answer).performClick();
        shadowOf(activity.getMainLooper()).idle();
    }

    @Test
    public void logoutAsksFirstThenForgetsTheLoginAndCloses() {
        logout(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        logout(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        MainActivity next = Robolectric.setupActivity(MainActivity.class);
        // A new MainActivity that shows rvNumbers, the visitor catalogue, proves the login was
        // forgotten.
        assertNotNull(next.findViewById(R.id.rvNumbers));
    }

    @Test
    public void backClosesTheOpenDrawerFirst() {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // A one-element array holds the state so the anonymous listener can write to it.
        int[] state = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                state[0] = newState;
            }
        });
        activity.onBackPressed();
        // A SETTLING state after Back means the drawer started closing and the activity did not
        // finish.
        assertEquals("closing", DrawerLayout.STATE_SETTLING, state[0]);
        assertFalse(activity.isFinishing());
    }
}
