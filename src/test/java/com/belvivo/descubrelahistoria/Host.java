package com.belvivo.descubrelahistoria;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import magazineserver.MagazineServer;

/**
 * The host's part of running the app under Robolectric, for the tests and the start.
 */
public final class Host {
    private static MagazineServer server;

    private Host() {
    }

    /** What Robolectric leaves out: the ContentProvider that Picasso's manifest declares. */
    public static void setUp() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.belvivo.descubrelahistoria.com.squareup.picasso");
    }

    /** Sets the host up with the server stand-in running in this process, where api_url points. */
    public static MagazineServer withServer() throws IOException {
        setUp();
        if (server == null) {
            server = new MagazineServer(8080, Paths.get("stubs/server/data")).start();
        }
        return server;
    }

    /** Stops the server stand-in, as when it can't be reached; withServer starts it again. */
    public static void withoutServer() {
        if (server != null) server.stop();
        server = null;
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
