/*
 * Starts MainActivity and LoginActivity with no saved login against the server started by Host,
 * and checks what a visitor sees and where each control leads. It covers the three-column
 * catalogue, the one-time welcome, the subscription offer, the login screen's answers and the
 * errors when the server is down. Links are checked through the next intent the activity started.
 */
package com.belvivo.descubrelahistoria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivo.descubrelahistoria.activitys.LoginActivity;
import com.belvivo.descubrelahistoria.activitys.MainActivity;
import com.belvivo.descubrelahistoria.utils.UltimasRevistasResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What a visitor can do: no saved login. */
@RunWith(RobolectricTestRunner.class)
public class VisitorTest {

    @Before
    public void setUp() throws Exception {
        // No login is saved here, so MainActivity opens as a visitor.
        Host.withServer();
    }

    private static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // A web link gives its address, and a screen of this app gives its class name relative to
        // the package, such as ".activitys.LoginActivity". Each call takes the next started
        // intent, so successive calls see successive launches.
        return intent.getDataString() != null ? intent.getDataString() : intent.getComponent().getShortClassName();
    }

    private RecyclerView grid(MainActivity activity) throws InterruptedException {
        RecyclerView grid = activity.findViewById(R.id.rvNumbers);
        // Three children mean the issue list has arrived, and the wait gives up after five
        // seconds.
        Host.await(() -> grid.getChildCount() == 3);
        return grid;
    }

    @Test
    public void catalogueShowsEveryCoverWithItsNumberInThreeColumns() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView grid = grid(activity);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The second cell is issue 11 and shows its number as its label.
        assertEquals("11", ((TextView) grid.getChildAt(1).findViewById(R.id.info_text)).getText().toString());
        ImageView cover = grid.getChildAt(1).findViewById(R.id.android_gridview_image);
        Host.await(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertTrue(menu.findItem(R.id.Login).isVisible());
        assertFalse(menu.findItem(R.id.Logout).isVisible());

        // Feeding a "KO" status straight in exercises the error path without a server failure, and
        // the toast shows at once, with no wait.
        activity.setListaRevistasResponse(new UltimasRevistasResponse("KO", null));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartWelcomesOnceAndItsButtonOpensTheWebsite() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonVisitar).performClick();
        assertEquals("https://magazine.example/", opened(activity));
        // The welcome button both opens the site and dismisses the dialog.
        assertFalse(dialog.isShowing());

        Robolectric.setupActivity(MainActivity.class);
        // A second start adds no dialog, so the count of shown dialogs stays at one.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void coverTapOffersTheSubscription() throws Exception {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Tapping a cover, here the third, opens the subscription dialog, whose cover loads
        // asynchronously.
        grid(activity).getChildAt(2).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView cover = dialog.findViewById(R.id.imagenPortada);
        Host.await(() -> cover.getDrawable() != null);
        assertNotNull(cover.getDrawable());
        dialog.findViewById(R.id.button_subs).performClick();
        assertEquals("https://magazine.example/suscripciones/", opened(activity));
    }

    @Test
    public void fabAndDrawerOpenLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(R.id.fab).performClick();
        // Both the fab and the drawer's Login item launch LoginActivity.
        assertEquals(".activitys.LoginActivity", opened(activity));
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.Login, 0);
        assertEquals(".activitys.LoginActivity", opened(activity));
    }

    private LoginActivity logIn(String usuario, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.txtusuario)).setText(usuario);
        ((EditText) activity.findViewById(R.id.txtpassword)).setText(password);
        activity.findViewById(R.id.buttonConectar).performClick();
        // The wait covers either outcome: success finishes the activity and failure shows a toast,
        // with five seconds at most.
        Host.await(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
        return activity;
    }

    private static String savedLogin(Activity activity) {
        // Null means no login was saved.
        return activity.getSharedPreferences("Login", Activity.MODE_PRIVATE).getString("Login", null);
    }

    @Test
    public void theTestAccountAndSubscribersLogIn() throws Exception {
        LoginActivity activity = logIn("usuarioprueba", "prueba");
        assertEquals(".activitys.MainActivity", opened(activity));
        // A good login saves "1", the value SubscriberTest starts with.
        assertEquals("1", savedLogin(activity));

        // The server lives on across tests, so lector is made a subscriber only inside try and set
        // back in finally. The refusal test expects lector not to be a subscriber.
        Host.withServer().setSubscriptor("lector", true);
        try {
            activity = logIn("lector", "lector123");
            assertTrue(activity.isFinishing());
            assertEquals(".activitys.MainActivity", opened(activity));
        } finally {
            Host.withServer().setSubscriptor("lector", false);
        }
    }

    @Test
    public void readersWhoAreNotSubscribersAndWrongPasswordsAreRefused() throws Exception {
        for (String[] attempt : new String[][] {{"lector", "lector123", "No eres subscriptor"},
                {"lector", "mal", "Usuario o contraseña incorrecta"}}) {
            // Clearing the toasts makes the next lookup see only this attempt's toast.
            ShadowToast.reset();
            LoginActivity activity = logIn(attempt[0], attempt[1]);
            View toast = ShadowToast.getLatestToast().getView();
            // Refusals use a toast with its own view, read through text_toast.
            assertEquals(attempt[2], ((TextView) toast.findViewById(R.id.text_toast)).getText().toString());
            assertFalse(activity.isFinishing());
            assertNull(savedLogin(activity));
        }
    }

    @Test
    public void catalogueAndLoginSayWhenTheServerCantBeReached() throws Exception {
        // With the server stopped, the catalogue request fails with "Error" and login fails with
        // "Error de conexión"; the next setUp restarts the server.
        Host.withoutServer();
        Robolectric.setupActivity(MainActivity.class);
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        LoginActivity activity = logIn("usuarioprueba", "prueba");
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("Error de conexión", ((TextView) toast.findViewById(R.id.text_toast)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerLinkOpensTheWebsite() {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.txtRegistro).performClick();
        assertEquals("https://magazine.example/", opened(activity));
    }

    @Test
    public void drawerVisitsTheWebsite() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        menu.performIdentifierAction(R.id.visitar_web, 0);
        assertEquals("https://magazine.example/", opened(activity));
        // Two drawer items, visitar_web and visit_web, both open the site.
        menu.performIdentifierAction(R.id.visit_web, 0);
        assertEquals("https://magazine.example/", opened(activity));
    }
}
