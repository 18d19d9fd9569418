package com.MeldeNex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.time.Duration;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * Test helpers: a paper host on 127.0.0.1 that every https URL is pointed at (the app's fixed
 * hosts included), PDFs made with PDFBox, and waits that let the app's threads and looper run.
 */
final class Papers {
    /** Files served by path, e.g. "hs-physics-2023.pdf"; a missing one answers 404. */
    static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "METHOD path" of each request, in order. */
    static final List<String> requests = new CopyOnWriteArrayList<>();
    /** Paths whose GET breaks off after half the body, as when the network drops. */
    static final Set<String> broken = ConcurrentHashMap.newKeySet();
    /** Content-Length answered to a HEAD request, by path, where it is not the body's. */
    static final Map<String, String> headLengths = new ConcurrentHashMap<>();
    /**
     * One server per JVM, kept across tests; start() only empties its tables.
     */
    private static HttpServer server;

    /**
     * Port 0 lets the system pick a free port, which is published as "papers.port" for the https
     * handler to read on every connection.
     */
    static synchronized void start() throws IOException {
        // Cleared on every call, so no test sees files, failures or requests from an earlier one.
        files.clear();
        requests.clear();
        broken.clear();
        headLengths.clear();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                // The leading "/" is dropped so paths match the keys of files, broken and
                // headLengths.
                String path = exchange.getRequestURI().getPath().substring(1);
                requests.add(exchange.getRequestMethod() + " " + path);
                byte[] body = files.get(path);
                if (body == null) {
                    // -1 sends no body at all.
                    exchange.sendResponseHeaders(404, -1);
                } else if ("HEAD".equals(exchange.getRequestMethod())) {
                    // An override such as "0" lets a test give a size that differs from the body
                    // the GET sends.
                    exchange.getResponseHeaders().set("Content-Length", headLengths.getOrDefault(path, String.valueOf(body.length)));
                    exchange.sendResponseHeaders(200, -1);
                } else if (broken.contains(path)) {
                    // Chunked and cut off without its last chunk, so the reader gets an IOException.
                    exchange.sendResponseHeaders(200, 0);
                    exchange.getResponseBody().write(body, 0, body.length / 2);
                    exchange.getResponseBody().flush();
                    // Thrown before close(), so the chunked stream never gets its closing chunk.
                    throw new IOException("connection dropped");
                } else {
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                // Ends the exchange; a fixed-length body is complete only once this runs.
                exchange.close();
            });
            server.start();
            System.setProperty("papers.port", String.valueOf(server.getAddress().getPort()));
        }
        // A system property rather than a field: the factory can be set only once per JVM and a
        // second call throws an Error, while the property lives as long as the JVM does.
        if (System.getProperty("papers.handler") == null) {
            System.setProperty("papers.handler", "installed");
            // Returning null for every other protocol keeps the default http handler, so the
            // redirected connection below does not loop back into this one.
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    return new URL("http", "127.0.0.1", Integer.getInteger("papers.port"), url.getFile()).openConnection();
                }
            });
        }
    }

    /** Forgets the activities of earlier tests, which AppCompat would recreate on a theme change, and resets its night mode. */
    static void resetNightMode() throws ReflectiveOperationException {
        // A private field read by name; if it is renamed this throws NoSuchFieldException.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Blank, unencrypted pages; tests tell files apart by page count.
     */
    static byte[] pdf(int pages) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }

    /**
     * Checks first, then up to 400 rounds of 25 ms (about 10 s), idling the main looper each round
     * so posted callbacks run; a condition still false fails with "timed out".
     */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // A null active network is what the app's connectivity check sees as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    static View row(RecyclerView list, int position) {
        // Idled first so pending layout and binding are done; a row not laid out has no holder and
        // the next line throws NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Swipes a row away as the list's ItemTouchHelper would report it. */
    static void swipe(RecyclerView list, int position) throws ReflectiveOperationException {
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        // Attaching an ItemTouchHelper adds it as an item decoration, so this assumes it is the
        // list's first.
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        ((ItemTouchHelper.Callback) callback.get(helper)).onSwiped(list.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the action of the Snackbar shown. */
    static void undo(Activity activity) {
        // Idled so the Snackbar is in the view tree before it is looked up; the second idle runs
        // the action's effects.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets a shown Snackbar time out. */
    static void letSnackbarGo() {
        // Ten seconds of looper time, longer than Snackbar's long duration, so its dismissal
        // callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    /** The viewer's "page/count" text. */
    static String counter(Activity viewer) {
        return ((TextView) viewer.findViewById(R.id.counter)).getText().toString();
    }

    static int icon(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** Presses a button of the dialog shown last (platform or AppCompat). */
    static void press(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AppCompat's AlertDialog does not extend the platform one, so each needs its own cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
