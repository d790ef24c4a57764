package mireto.ledpainel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The app's start, with Robolectric as its Android host: runs the launcher activity as a launcher
 * would, lets the splash pass into MainActivity and the panel scroll, and saves a PNG of each
 * screen under target/. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /** Creates, starts, resumes and shows the activity that the intent names. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(ShadowChoreographer.getFrameDelay().toMillis()); // its first frame lays it out
        return activity;
    }

    /** Opens the activity that the launcher intent of the package names. */
    static Activity launch() throws ClassNotFoundException {
        // Frames come as the clock moves, as on a device, not all at once whenever the looper idles.
        ShadowChoreographer.setPaused(true);
        Context context = RuntimeEnvironment.getApplication();
        return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /** Lets the given time pass on the main thread, a frame at a time. */
    static void idle(long millis) {
        Duration frame = ShadowChoreographer.getFrameDelay();
        for (Duration left = Duration.ofMillis(millis); !left.isNegative(); left = left.minus(frame)) {
            shadowOf(Looper.getMainLooper()).idleFor(left.compareTo(frame) < 0 ? left : frame);
        }
    }

    /** Lets the splash's 1000 ms pass and opens the activity that it starts. */
    static MainActivity afterSplash(Activity splash) throws ClassNotFoundException {
        idle(1000);
        return (MainActivity) open(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void start() throws Exception {
        Activity splash = launch();
        save(splash, "splash.png");
        MainActivity main = afterSplash(splash);
        idle(1500);
        save(main, "main.png");
    }

    private static void save(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target", name);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
