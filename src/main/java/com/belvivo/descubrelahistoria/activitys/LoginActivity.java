/*
 * Signs a user in. The connect button sends the trimmed user name and password to the login
 * endpoint through the shared ApiClient service, and checkLogin decides from the response whether
 * to let the user in. On acceptance it writes the "Login" flag to private preferences, sends an
 * analytics event and restarts MainActivity on a fresh task; otherwise it shows a custom toast.
 * The analytics tracker is obtained in onCreate and must exist before saveCookie runs. A separate
 * text view opens the magazine's website in a browser.
 */
package com.belvivo.descubrelahistoria.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.belvivo.descubrelahistoria.R;
import com.belvivo.descubrelahistoria.retrofit.ApiClient;
import com.belvivo.descubrelahistoria.retrofit.ApiService;
import com.belvivo.descubrelahistoria.utils.LoginResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginActivity extends Activity {
    private static final String TAG = "LoginActivity";

    private Button btnConnect;
    ApiService service;

    private EditText txtusuario;
    private EditText txtpassword;



    /**
     * Default tracker from the application, set in loadAnalytics during onCreate; saveCookie
     * dereferences it, so it must be set first.
     */
    private Tracker mTracker;

    private TextView txWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initViews looks up views in activity_login, so it must run after setContentView.
        initViews();
        loadAnalytics();
    }

    public void initViews() {
        setTitle("Inicio de sesión");

        btnConnect = findViewById(R.id.buttonConectar);
        txtpassword = findViewById(R.id.txtpassword);
        txtusuario = findViewById(R.id.txtusuario);

        txWeb = findViewById(R.id.txtRegistro);

        txWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://magazine.example/"));
                startActivity(urlIntent);
            }
        });

        btnConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                realizarLogin();
            }
        });

    }

    public void realizarLogin() {
        // Both fields are trimmed, so a password with leading or trailing spaces is sent without
        // them.
        String usuario = txtusuario.getText().toString().trim();
        String pass = txtpassword.getText().toString().trim();

        service = ApiClient.getInstance(getApplicationContext()).getService();
        // The request runs on the IO scheduler and its result arrives on the main thread, so
        // checkLogin and customToast can touch views; any error, network or parsing, only shows a
        // connection-error toast.
        service.realizarLogin("login", usuario, pass)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(this::checkLogin, error -> customToast("Error de conexión"));



    }

    /**
     * Entry requires LOGIN equal to "OK" and then either the test account name or SUBSCRIPTOR
     * equal to "SI"; for example LOGIN "OK" with SUBSCRIPTOR "NO" on any other account only shows
     * the not-a-subscriber toast and stays on this screen.
     */
    public void checkLogin(LoginResponse response) {

        if(response.getLOGIN().equals("OK")) {

            // This account may enter without a subscription
            if(response.getNOMBREUSUARIO().equals("usuarioprueba")) {
                saveCookie();

                Intent main = new Intent(getApplicationContext(), MainActivity.class);
                // Clearing the task removes any earlier MainActivity, so the new one runs onCreate
                // and reads the freshly saved flag as signed in.
                main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(main);
                finish();
            } else {
                if(response.getSUBSCRIPTOR().equals("SI")){
                    saveCookie();

                    Intent main = new Intent(getApplicationContext(), MainActivity.class);
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(main);
                    finish();
                }else {
                    customToast("No eres subscriptor");
                }
            }
        }else {
            customToast("Usuario o contraseña incorrecta");
        }


    }



    /**
     * Stores "1" under "Login" in the "Login" preferences file; MainActivity treats any non-null
     * value other than "0" as signed in. commit writes synchronously, before MainActivity starts.
     */
    public void saveCookie() {
        SharedPreferences sharedPreferences = getSharedPreferences("Login", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("Login", "1");
        editor.commit();

        mTracker.setScreenName("Login");
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Revistas")
                .setAction("Usuario loggeado Correctamente")
                .build());
    }

    public void loadAnalytics() {
        AnalyticsApplication application = (AnalyticsApplication) getApplication();
        mTracker = application.getDefaultTracker();
    }

    public void customToast(String text){
        LayoutInflater inflater = getLayoutInflater();
        // The inflated custom layout becomes the toast's view, and its text view receives the
        // message.
        View layout = inflater.inflate(R.layout.toast_custom,
                findViewById(R.id.custom_toast_container));
         TextView textToast = layout.findViewById(R.id.text_toast);
        textToast.setText(text);

        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

}
