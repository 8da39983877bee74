/*
 * Starts MainActivity under Robolectric, lets the main looper run for the full five-second wait,
 * then prints the visible view tree, the visible drawer items and any dialog still showing. Only
 * Host.setUp is called here, so the server must already be running where api_url points.
 */
package com.belvivo.descubrelahistoria;

import android.support.design.widget.NavigationView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvivo.descubrelahistoria.activitys.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs MainActivity in its host, Robolectric, against the server stand-in already running
 * at api_url, and prints what the screen shows. -Dlogin=1 starts with a saved login.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() throws InterruptedException {
        Host.setUp();
        // Without -Dlogin the value is null, and putString with null removes the key, so the app
        // starts with no saved login. commit writes the value before the activity reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Login", 0).edit()
                .putString("Login", System.getProperty("login")).commit();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A condition that never holds makes await run all 100 rounds, which gives requests and
        // image loads the full five seconds.
        Host.await(() -> false);
        System.out.println("== " + activity.getTitle());
        print(activity.getWindow().getDecorView(), "");
        System.out.println("== drawer");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getMenu().size(); i++) {
            MenuItem item = nav.getMenu().getItem(i);
            if (item.isVisible()) System.out.println("  " + item.getTitle());
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("== dialog");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "");
        }
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            // Buttons are TextViews too, so they print with their label.
            System.out.println(indent + view.getClass().getSimpleName() + " \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView) {
            System.out.println(indent + (((ImageView) view).getDrawable() == null ? "image (empty)" : "image"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Indentation grows only under groups with an id, so unnamed wrappers add no
                // depth.
                print(((ViewGroup) view).getChildAt(i), indent + (view.getId() == View.NO_ID ? "" : "  "));
            }
        }
    }
}
