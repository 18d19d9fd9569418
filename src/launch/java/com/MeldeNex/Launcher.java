package com.MeldeNex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (README): plays the host's part under Robolectric. It starts the manifest's
 * launcher activity, follows each activity that the app starts in turn, and saves a PNG of each
 * screen under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // Follows at most five screens; stops early when there is no launch intent or a screen
        // starts none of this app's own activities.
        for (int step = 1; intent != null && step <= 5; step++) {
            // The component class must be an Activity on the test classpath; asSubclass throws
            // ClassCastException for anything else.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            System.out.println("Started " + type.getSimpleName());
            // Cleared so the wait below runs until this screen starts its next own activity, or
            // times out.
            intent = null;
            // Let the screen's own threads and posted work run, as the device would, for up to 5 s.
            for (int i = 0; i < 50 && intent == null; i++) {
                // Real sleep gives background threads time to run; idleFor then runs the
                // main-looper work they posted. Neither step alone moves both forward.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                intent = nextOwnActivity(app);
            }
            // Saved after the wait, so the picture shows the screen once its posted work has run,
            // even if it has already started the next one.
            save(activity, new File(dir, step + "-" + type.getSimpleName() + ".png"));
        }
    }

    /** The next activity started within this app; others (a system dialog, a browser) are left out. */
    private static Intent nextOwnActivity(Application app) {
        // Drains the whole queue; a foreign intent met before an own one is dropped and never
        // returned later.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    private static void save(Activity activity, File file) throws Exception {
        View view = activity.getWindow().getDecorView();
        // The decor view must already be laid out; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
