/*
 * Main screen of the magazine app, whose layout and navigation depend on the login flag stored in
 * the "Login" preferences. onCreate must obtain the analytics tracker first; loadCookie then
 * chooses the layout and sets isLog, and iniViews builds the toolbar and drawer on that layout.
 * Signed-in users get the latest-issue fragment in the flHueco container. Others get a
 * three-column grid of every magazine fetched from the API, a floating button leading to
 * LoginActivity, and a one-time welcome dialog. Drawer items swap fragments, open the website,
 * start login or, after confirmation, clear the flag and close the activity.
 */
package com.belvivo.descubrelahistoria.activitys;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belvivo.descubrelahistoria.R;
import com.belvivo.descubrelahistoria.fragments.DescargasFragment;
import com.belvivo.descubrelahistoria.fragments.NumerosAnterioresFragment;
import com.belvivo.descubrelahistoria.fragments.PdfFragment;
import com.belvivo.descubrelahistoria.fragments.UltimoNumeroFragment;
import com.belvivo.descubrelahistoria.retrofit.ApiClient;
import com.belvivo.descubrelahistoria.retrofit.ApiService;
import com.belvivo.descubrelahistoria.utils.MyReciclerAdapter;
import com.belvivo.descubrelahistoria.utils.REVISTA;
import com.belvivo.descubrelahistoria.utils.UltimasRevistasResponse;
import com.squareup.picasso.Picasso;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener, MyReciclerAdapter.RevistaListener, UltimoNumeroFragment.UltimoFragmentListener, NumerosAnterioresFragment.NumeroAnterioresListener, DescargasFragment.DescargasFragmentListener, PdfFragment.PdfFragmentListener {
    private static final String TAG = "MainActivity";

    /**
     * Grid adapter, created in setupRecyclerView only after a catalogue response arrives.
     */
    MyReciclerAdapter adapter;

    /**
     * Raw value read from the "Login" preferences: null when never set, "0" after logout, "1"
     * after LoginActivity accepts a user.
     */
    String cookie;
    final String PREFS_NAME = "MyPrefsFile";

    ApiService service;

    /**
     * Last catalogue response whose ESTADO was "OK"; null until one arrives.
     */
    UltimasRevistasResponse revistas;
    /**
     * Subscription for the catalogue request, disposed in onDestroy so its callbacks do not reach
     * a destroyed activity.
     */
    Disposable peticion;

    /**
     * Set by loadCookie and read by iniViews to choose the menu groups and the initial content.
     */
    boolean isLog;
    private Tracker mTracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before loadCookie, which sends analytics events through mTracker.
        loadAnalytics();
        loadCookie();
        // iniViews looks up views in the layout that loadCookie set, so it cannot run earlier.
        iniViews();


    }

    public void loadAnalytics() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    public void iniViews() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState aligns the toolbar's drawer indicator with the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // group_login holds the items for signed-out users and group_logout those for signed-in
        // users; exactly one of the two is shown.
        if(isLog) {
            navigationView.getMenu().setGroupVisible(R.id.group_login, false);
            navigationView.getMenu().setGroupVisible(R.id.group_logout, true);
        }else {
            navigationView.getMenu().setGroupVisible(R.id.group_login, true);
            navigationView.getMenu().setGroupVisible(R.id.group_logout, false);
        }


        if(isLog) {
            // Signed-in users start on the latest-issue fragment and never fetch the catalogue
            // here.
            cargarUltimoNumero();
        } else {
            // Signed-out users see the full catalogue grid instead of a fragment.
            loadRevistas();
            firstOpen();
        }
    }

    /**
     * The "Time" flag in default preferences starts false, so the welcome dialog appears on the
     * first signed-out launch and never again once the flag is committed as true.
     */
    public void firstOpen() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        boolean openedBefore = sharedPreferences.getBoolean("Time", false);

        if(!openedBefore) {
            customDialogFirstOpen();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("Time", true);
            editor.commit();
        }
    }
    private void setupRecyclerView() {
        RecyclerView mRecycler = findViewById(R.id.rvNumbers);

        // The catalogue list is copied into a new ArrayList before it is handed to the adapter.
        adapter = new MyReciclerAdapter(this, new ArrayList<REVISTA>( revistas.getREVISTAS()), this);
        mRecycler.setHasFixedSize(true);
        mRecycler.setAdapter(adapter);
        // Three columns per row.
        mRecycler.setLayoutManager(new GridLayoutManager(this, 3));
    }

    public void loadRevistas() {
         service = ApiClient.getInstance(getApplicationContext()).getService();
         getRevistaResult();
    }

    /**
     * The request is asynchronous, so the returned value is whatever revistas held at call time:
     * null on the first call, with the response arriving later through setListaRevistasResponse.
     */
    public UltimasRevistasResponse getRevistaResult () {

        // Network work runs on the IO scheduler and results come back on the main thread; any
        // error shows a short "Error" toast and builds no grid.
        peticion = service.obtenerRevistasTodas().observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::setListaRevistasResponse,
                        error -> Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show());

        return revistas;
    }

    public void setListaRevistasResponse(UltimasRevistasResponse revistas) {

        // Only a response with ESTADO "OK" is stored and displayed; any other status only shows a
        // toast.
        if(revistas.getESTADO().equals("OK")) {
            Log.e("DATOS", revistas.getESTADO());
            this.revistas = revistas;
            // setupRecyclerView reads the revistas field, so it must follow the assignment above.
            setupRecyclerView();
        }else {
            Toast.makeText(this, "Error", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles three cases. A missing value and "0" both give the signed-out layout activity_main
     * with a visible login button, while any other value gives activity_logged with the button
     * hidden. Each case also sends an analytics event describing the state; the missing-value case
     * sends its description as the action, without a label.
     */
    @SuppressLint("RestrictedApi")
    public void loadCookie() {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        cookie = sharedPreferences.getString("Login", null);

        if(cookie != null) {
            if(cookie.equals("0")){

                isLog = false;
                mTracker.setScreenName("Último número");
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Revistas")
                        .setAction("Login?")
                        .setLabel("Usuario conectado no loggeado")
                        .build());

                // setContentView happens here rather than in onCreate because the layout depends
                // on the login state.
                setContentView(R.layout.activity_main);

                FloatingActionButton fab = findViewById(R.id.fab);
                fab.setVisibility(View.VISIBLE);
                fab.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(login);
                    }
                });

            }else {

                isLog = true;
                mTracker.setScreenName("Último número");
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Revistas")
                        .setAction("Login?")
                        .setLabel("Usuario conectado loggeado")
                        .build());
                setContentView(R.layout.activity_logged);

                FloatingActionButton fab = findViewById(R.id.fab);
                fab.setVisibility(View.GONE);

            }
        }else {

            isLog = false;
            mTracker.setScreenName("Último número");
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Revistas")
                    .setAction("Usuario conectado no loggeado")
                    .build());
            setContentView(R.layout.activity_main);

            FloatingActionButton fab = findViewById(R.id.fab);
            fab.setVisibility(View.VISIBLE);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent login = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(login);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the catalogue request is kept, and it is made only for signed-out users, so
        // peticion stays null for signed-in ones; hence the null check.
        if (peticion != null) peticion.dispose();
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it leave the
        // activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each branch records an analytics event, except logout, which records one only after the
        // user confirms.
        switch (id) {

            case R.id.descargas:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("RevistasMenu")
                        .setAction("Accediendo a mis revistas")
                        .build());
                cargarDescargas();
                break;
            case R.id.ultimo_numero:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("RevistasMenu")
                        .setAction("Accediendo a Ultimo numero")
                        .build());
                cargarUltimoNumero();
                break;
            case R.id.num_anterior:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("RevistasMenu")
                        .setAction("Accediendo a Numeros anteriores")
                        .build());
                cargarNumerosAnteriores();
                break;
            // Both web items perform the same action.
            case R.id.visitar_web:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("RevistasMenu")
                        .setAction("Visitar Web")
                        .build());
                visitarWeb();
                break;
            case R.id.visit_web:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("RevistasMenu")
                        .setAction("Visitar Web")
                        .build());
                visitarWeb();
                break;
            case R.id.Login:
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("RevistasMenu")
                        .setAction("Aceediento a Login")
                        .build());

                intentToLogin();
                break;
            case R.id.Logout:

                // A positive answer writes "0" to the login flag and finishes the activity; a
                // negative one leaves everything as it is.
                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:

                                mTracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Revistas")
                                        .setAction("Usuario deslogueando")
                                        .build());

                                saveCookie();
                                finish();
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                //No button clicked
                                break;
                        }
                    }
                };

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("¿Quieres cerrar sesión?").setNegativeButton("No", dialogClickListener)
                        .setPositiveButton("Sí", dialogClickListener).show();

                break;
        }

        // Every item closes the drawer, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    public void visitarWeb() {
        Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://magazine.example/"));
        startActivity(urlIntent);
    }

    public void intentToLogin() {
        Intent login = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(login);
    }

    /**
     * Writes "0", the signed-out value loadCookie checks for; commit is synchronous, so the flag
     * is stored before finish runs.
     */
    public void saveCookie() {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Login", "0");
        editor.commit();

    }

    public void cargarUltimoNumero() {
        FragmentManager fmFragment = getFragmentManager();
        Fragment fragment = fmFragment.findFragmentByTag("TAG_FRAGMENT_ULTIMO_NUMERO");
        // A new fragment replaces the container contents only when no fragment with this tag is
        // found; otherwise nothing happens.
        if(fragment == null) {
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace(R.id.flHueco, new UltimoNumeroFragment(),
                    "TAG_FRAGMENT_ULTIMO_NUMERO");
            fragTransaction.commit();
        }

    }

    public void cargarNumerosAnteriores() {

        FragmentManager fmFragment = getFragmentManager();
        Fragment fragment = fmFragment.findFragmentByTag("TAG_FRAGMENT_NUMEROS_ANTERIORES");
        if(fragment == null) {
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace(R.id.flHueco, new NumerosAnterioresFragment(),
                    "TAG_FRAGMENT_NUMEROS_ANTERIORES");
            fragTransaction.commit();
        }
    }

    public void cargarDescargas() {
        FragmentManager fmFragment = getFragmentManager();
        Fragment fragment = fmFragment.findFragmentByTag("TAG_FRAGMENT_DESCARGAS");
        if(fragment == null) {
            FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
            fragTransaction.replace(R.id.flHueco, new DescargasFragment(),
                    "TAG_FRAGMENT_DESCARGAS");
            fragTransaction.commit();
        }
    }

    /**
     * Tapping outside dismisses the dialog; its button opens the website and then closes the
     * dialog.
     */
    public void customDialogFirstOpen() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_new_user);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Button btnVisitar = dialog.findViewById(R.id.buttonVisitar);

        btnVisitar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://magazine.example/"));
                startActivity(urlIntent);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Loads the magazine's cover into the dialog with Picasso, scaled to fit the image view, and
     * offers a button that opens the subscription page before dismissing the dialog.
     */
    public void customDialogPortada(String text, REVISTA revista) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.toast_nosubscriptor);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView imagenPortada = dialog.findViewById(R.id.imagenPortada);
        Button suscripcion = dialog.findViewById(R.id.button_subs);

        Picasso.get().load(revista.getPortada()).fit().into(imagenPortada);

        suscripcion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://magazine.example/suscripciones/"));
                startActivity(urlIntent);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * RevistaListener callback; shows the cover dialog for the magazine it receives.
     */
    @Override
    public void onClick(REVISTA revista) {
        customDialogPortada("Texto test", revista);
    }


    /**
     * The download, PDF and latest-issue listener callbacks take no action here.
     */
    @Override
    public void onDescargasClick() {

    }

    @Override
    public void onPdfClick() {

    }

    @Override
    public void onUltimoNumeroClick() {
    }
}
