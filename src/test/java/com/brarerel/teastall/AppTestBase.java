package com.brarerel.teastall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarerel.teastall.Activities.MainActivity;

import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.Retrofit.Api;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import teastall.stub.ApiServer;

/**
 * Runs the API stand-in in this JVM and points the app's base-URL setting at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static ApiServer server;

    static {
        if (System.getProperty("teastall.api.url") == null) {
            server = ApiServer.start(0);
            System.setProperty("teastall.api.url", "http://localhost:" + server.getPort() + "/");
        }
    }

    static final Api api = RetrofitClient.getInstance().getApi();

    /** Runs the main looper until the condition holds, as the server's replies come back. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Registers a point of sale on the server and stores its user, as sign-up does. */
    protected static User signedUp(String name) throws Exception {
        User user = api
                .createPos(name, "owner", "+919876543210", "pass", "1 Ravi Kumar", "2.5", "2.5", "0")
                .execute().body().getUsers();
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        return user;
    }

    /** The launcher, once it lists the companies. */
    static MainActivity launcher() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Spinner spinner = main.findViewById(R.id.spinnerCompany);
        await(() -> spinner.getAdapter() != null);
        return main;
    }

    /** Lays the list out at a phone's size, so that its rows exist as child views. */
    static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }
}
