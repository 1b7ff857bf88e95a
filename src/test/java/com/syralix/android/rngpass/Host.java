package com.syralix.android.rngpass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.ViewModelProvider.AndroidViewModelFactory;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.c;
import com.syralix.android.rngpass.database.AppDb;
import com.syralix.android.rngpass.passlist.PasswordAdapter;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.security.Security;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidkeystore.AndroidKeyStoreProvider;
import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Does the host's part around the app, as Android does: the device keystore, starting activities
 * from their intents, and background threads that a test can wait for. As a rule, it sets them up
 * before each test and clears them after it.
 */
public final class Host extends ExternalResource {

    private static ExecutorService background;

    /**
     * Installs a fresh keystore and routes Rx's io and computation work to one thread that
     * {@link #idle()} waits for.
     */
    @Override
    protected void before() {
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new AndroidKeyStoreProvider());
        background = Executors.newSingleThreadExecutor();
        Scheduler scheduler = Schedulers.from(background);
        RxJavaPlugins.setIoSchedulerHandler(s -> scheduler);
        RxJavaPlugins.setComputationSchedulerHandler(s -> scheduler);
    }

    @Override
    protected void after() {
        try {
            tearDown();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Closes the database and clears the static singletons of the app and its libraries.
     */
    private static void tearDown() throws Exception {
        idle();
        Field db = AppDb.class.getDeclaredField("instance");
        db.setAccessible(true);
        if (db.get(null) != null) {
            ((AppDb) db.get(null)).close();
            db.set(null, null);
        }
        Field repository = PasswordRepository.class.getDeclaredField("instance");
        repository.setAccessible(true);
        repository.set(null, null);
        Field selection = PasswordAdapter.class.getDeclaredField("selectionMode");
        selection.setAccessible(true);
        selection.set(null, false);
        // Lifecycle's view model factory keeps the first test's application.
        Field factory = AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        c.ownedPurchases.clear();
        RxJavaPlugins.reset();
        background.shutdown();
        Security.removeProvider("AndroidKeyStore");
    }

    /**
     * Waits until the background thread and the main looper have nothing left to do.
     */
    public static void idle() throws Exception {
        for (int i = 0; i < 3; i++) {
            background.submit(() -> { }).get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Starts the activity of an intent, then each activity that it starts in turn, and returns
     * the last one: the activity in front.
     */
    public static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity front = null;
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            front = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            intent = shadowOf(app).getNextStartedActivity();
        }
        return front;
    }

    /**
     * Starts the app as a launcher does: the MAIN/LAUNCHER activity of the manifest.
     */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

}
