package com.garlatro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatro.APIconnection.APIClient;
import com.garlatro.APIconnection.APIInterface;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helpers: the stub server in-process, the main looper idled while the server answers. */
public final class AppRun {
    private static StubServer server;
    private static int accounts;

    private AppRun() {
    }

    /** Starts the stub server once, and points the app at it (again, after {@link #serverFails}). */
    public static synchronized void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.port() + "/");
    }

    /**
     * From now on the app's calls fail: with an HTTP error status (the stub server has no such
     * path and answers 404), or, when offline, with no server listening. startServer() undoes it.
     */
    public static void serverFails(boolean offline) throws IOException {
        startServer();
        int port = server.port();
        if (offline) {
            try (ServerSocket free = new ServerSocket(0)) {
                port = free.getLocalPort();
            }
        }
        System.setProperty(APIClient.BASE_URL_PROPERTY, "http://127.0.0.1:" + port + "/missing/");
    }

    /** Runs the main looper, its clock 50 ms on each turn, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the activity to start another one, and brings that one up. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] started = new Intent[1];
        idleUntil(() -> {
            // Permission requests stand in the list too, with no component: they are passed over.
            while ((started[0] = shadowOf(from).getNextStartedActivity()) != null && started[0].getComponent() == null) {
            }
            return started[0] != null;
        });
        if (!type.getName().equals(started[0].getComponent().getClassName())) {
            throw new AssertionError("started " + started[0].getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    public static APIInterface api() {
        return APIClient.getClient().create(APIInterface.class);
    }

    /** A new account on the server, made as another device would make it; returns its email. */
    public static String newAccount(String password, String role) throws Exception {
        startServer();
        String email = "user" + (++accounts) + "." + System.nanoTime() + "@mail.com";
        api().RequestRegister("k", "c", "register", email, password, "Name " + accounts, "", role).execute();
        return email;
    }

    /**
     * A camera app on the device. FileProvider keeps its roots in a static cache, which would hold
     * an earlier test's folders: it is emptied.
     */
    public static void installCamera(Activity activity) throws ReflectiveOperationException {
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(camera, capture);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The server's id of an account, as its sign-in answers. */
    public static String userId(String email, String password) throws IOException {
        return api().RequestLogin("k", "c", "login", email, password).execute().body().getResponse_data().get(0).getUser_id();
    }

    /** Puts a video on the server as another device would; returns its id. */
    public static String upload(String userId, String name, double lat, double lng) throws IOException {
        api().RequestUploadVid("k", "c", "video_upload", userId, "http://127.0.0.1/v.mp4", name, "about " + name,
                "2020-01-02 03:04:05", 1000.0, lat, lng, lat, lng, null).execute();
        return api().RequestCloudVidList("k", "c", "video_getbyuserid", userId).execute().body().getResponse_data().get(0).getVideo_id();
    }

    /** Pull to refresh: the widget's spinner animation, which calls the listener at its end, does not run here. */
    public static void pull(SwipeRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The login screen, from the app's start with no saved sign-in. */
    public static LoginActivity loginScreen() {
        startServer();
        LoginActivity login = next(Robolectric.buildActivity(Splashscreen.class).setup().get(), LoginActivity.class);
        // its permission request is left unanswered
        while (shadowOf(login).getNextStartedActivity() != null) {
        }
        return login;
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** From the app's start, signs in with email and password and returns the main screen. */
    public static MainActivity signIn(String email, String password) {
        LoginActivity login = loginScreen();
        type(login, R.id.username_edt, email);
        type(login, R.id.password_edt, password);
        login.findViewById(R.id.login_btn).performClick();
        return next(login, MainActivity.class);
    }
}
