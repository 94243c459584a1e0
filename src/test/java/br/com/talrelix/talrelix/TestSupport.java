package br.com.talrelix.talrelix;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import apistub.ApiServer;
import br.com.talrelix.talrelix.Activities.Splash;
import br.com.talrelix.talrelix.DAO.PostDao;
import br.com.talrelix.talrelix.DAO.ServiceDao;
import br.com.talrelix.talrelix.Ultilities.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The API stand-in, shared by the tests, and waiting on the app's replies. */
final class TestSupport {

    private static ApiServer api;

    /** Starts the stand-in once and points the app's setting at it, before HTTPUtils is read. */
    static synchronized ApiServer api() throws IOException {
        if (api == null) {
            api = ApiServer.start(0, ApiServer.DATA);
            System.setProperty("talrelix.api", api.base());
        }
        return api;
    }

    /** Runs the action with the server down, then brings it back on the same address. */
    static synchronized void withApiDown(Runnable action) throws IOException {
        int port = api().port();
        api.stop();
        try {
            action.run();
        } finally {
            api = ApiServer.start(port, ApiServer.DATA);
        }
    }

    /** Idles the main looper, where Volley and AsyncTask deliver, until the condition holds. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for the app");
    }

    /** Runs Splash until its sync has landed (or failed, toasting) and returns what it started. */
    static Intent sync(Context context) {
        PostDao postDao = new PostDao(context);
        ServiceDao serviceDao = new ServiceDao(context);
        return sync(context, () -> postDao.listarPosts().size() > 0 && serviceDao.listarServicos().size() > 0
                || ShadowToast.shownToastCount() >= 3);
    }

    /** Runs Splash until MainActivity is started, the token stored and the condition holds. */
    static Intent sync(Context context, BooleanSupplier landed) {
        ShadowActivity splash = shadowOf(Robolectric.setupActivity(Splash.class));
        waitUntil(() -> splash.peekNextStartedActivity() != null
                && SharedPreferencesUtils.getString(context, "token") != null && landed.getAsBoolean());
        return splash.getNextStartedActivity();
    }
}
