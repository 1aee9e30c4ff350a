package com.brarerel.teastall;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brarerel.teastall.Models.User;
import com.brarerel.teastall.Retrofit.RetrofitClient;
import com.brarerel.teastall.Storage.SharedPrefManager;

import org.junit.runner.RunWith;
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
        User user = RetrofitClient.getInstance().getApi()
                .createPos(name, "owner", "+919876543210", "pass", "1 Ravi Kumar", "2.5", "2.5", "0")
                .execute().body().getUsers();
        SharedPrefManager.getInstance(RuntimeEnvironment.getApplication()).saveUser(user);
        return user;
    }
}
