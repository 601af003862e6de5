/*
 * Host stand-in: Robolectric is the device here. This is the part that starts the app on it, shared
 * by the tests and the start command (StartApp): it starts the back end stand-in once per JVM and
 * creates the content providers that the manifest declares before the app runs, as Android does
 * (Robolectric does not).
 */
package host;

import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.ap.marketing.lcapp.SplashActivity;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

public final class AppHost {

    private AppHost() {
    }

    /**
     * Starts the back end (once per JVM) and creates the manifest's content providers. A test may
     * open a later screen without the splash, so this also sets the base URL that SplashActivity
     * sets on this SDK when the app starts: WebServices reads it once, when first loaded.
     */
    @SuppressWarnings("unchecked")
    public static Backend start() throws Exception {
        Backend backend = Backend.start();
        SplashActivity.webNew = "https://brightway.example/";
        // Robolectric gives each test new storage folders, where Android keeps them for the
        // process; FileProvider keeps the folders it first saw, so it forgets them here.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ProviderInfo[] providers = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        return backend;
    }

    /**
     * Runs the main looper, where the app's network answers and timers arrive, with the device's
     * clock going on as the real one does, until done says true or timeoutMillis pass; returns
     * done's last answer.
     */
    public static boolean runUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** The next activity the app starts within timeoutMillis, or null. */
    public static Intent nextStartedActivity(long timeoutMillis) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] next = new Intent[1];
        runUntil(() -> (next[0] = app.getNextStartedActivity()) != null, timeoutMillis);
        return next[0];
    }
}
