package com.jallatro.user.jallatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatro.stubs.Server;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Shared by the job tests: the server replacement on the port the app's URLs name, sign-in, waiting for Volley. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    Server server;
    HttpServer broken;

    @Before
    public void startServer() {
        // Started before and stopped after each test, so each test signs in against a freshly
        // started server.
        server = Server.start(port());
    }

    @After
    public void stopServer() {
        server.stop();
        // broken is set only in tests that called breakServer.
        if (broken != null) broken.stop(0);
    }

    static int port() {
        // The port comes from the app's profile URL, so the stub listens where the app sends
        // requests; all endpoint URLs must share it.
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.profile)).getPort();
    }

    /** Stops the server and answers every call on its port with an error page, as a broken gateway does. */
    void breakServer() throws IOException {
        // Stop first, because the replacement binds the same port.
        server.stop();
        broken = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
        broken.createContext("/", ex -> {
            byte[] page = "<html><body>502 Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            // Status 200 with HTML, so Volley calls onResponse and JSON parsing fails, rather than
            // calling onErrorResponse.
            ex.sendResponseHeaders(200, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        broken.start();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup drives create, start, resume and visible, as a real launch would.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static <T extends Activity> T start(Class<T> screen) {
        return start(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Signs in through the manifest's launcher, as a user does, and returns the dashboard it opens. */
    static MainActivity signIn() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must still launch Login.
        assertEquals(Login.class.getName(), launcher.getComponent().getClassName());
        Login login = start(Login.class, launcher);
        type(login, R.id.edt_mobile, "9876543210");
        type(login, R.id.edt_password, "ravi@123");
        click(login, R.id.btn_login);
        // Login finishes only after a STATUS "1" reply has stored the key.
        waitUntil(login::isFinishing);
        return follow(login, MainActivity.class);
    }

    /** Idles the main looper until the condition holds (Volley answers on it); fails after 10 s. */
    static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Volley delivers replies on the main looper, which Robolectric runs only when idled.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > deadline) fail("condition not met in 10 s");
            try {
                // The sleep lets Volley's network thread make progress between idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Runs work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static void waitForText(Activity screen, int id, String expected) {
        waitUntil(() -> text(screen, id).equals(expected));
    }

    /** The next screen the given one started: checks its class and starts it with the intent it was given. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // Robolectric records started intents instead of launching them; each call takes the next
        // one.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /** Waits for a popup (not a progress dialog) and returns its message. */
    static String popup() {
        waitUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            // ProgressDialog is an AlertDialog, so it is excluded, or the wait would end on
            // "Please Wait...".
            return d != null && d.isShowing() && !(d instanceof ProgressDialog);
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Waits until the list has rows laid out, and returns it. */
    static RecyclerView rows(Activity screen, int id) {
        waitUntil(() -> {
            RecyclerView list = screen.findViewById(id);
            // getChildCount > 0 means rows are laid out, so findViewHolderForAdapterPosition
            // returns holders.
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
        });
        return screen.findViewById(id);
    }

    /** Waits until the list's row at the position shows the expected text in the view with that id. */
    static void waitForRow(Activity screen, int listId, int position, int id, String expected) {
        waitUntil(() -> {
            RecyclerView.ViewHolder row = ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position);
            return row != null && ((TextView) row.itemView.findViewById(id)).getText().toString().equals(expected);
        });
    }

    static String rowText(RecyclerView list, int position, int id) {
        // The holder is null for a row that is not laid out; call this after rows or waitForRow.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
