/*
 * Walks the app's start-up chain as one JUnit test under the Robolectric runner, which main runs
 * through JUnitCore. The content server starts first and its URL goes into
 * ApplicationBase.baseUrl, so screens built later read from it. Each activity's next started
 * intent becomes the next activity, until one starts nothing. That final screen is idled, its
 * visible texts are printed depth first, and its decor view is drawn to a PNG.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import prinebex.hc.com.vn.ahtivi.v2.splash.SplashActivity;
import vn.com.app.ActivitiBase;
import vn.com.app.ApplicationBase;

/**
 * Starts the app as its launcher would, hosted by Robolectric: the content server stand-in on a
 * free loopback port, SplashActivity, then every activity the app starts in turn. Prints where it
 * ends (title and texts) and writes target/start.png. "--review" publishes in_rv_mode 1 through the
 * remote-config stand-in, which leads into the wallpaper app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) throws Exception {
        // The property must be set before JUnitCore runs, because the remote config fetch made
        // during the splash reads it then.
        if (args.length > 0 && "--review".equals(args[0])) {
            File published = File.createTempFile("remoteconfig", ".properties");
            Files.writeString(published.toPath(), "in_rv_mode=1\n");
            System.setProperty("remoteconfig.file", published.getPath());
        }
        // Each failure's stack trace is printed, and the exit code is 0 only when the test passed.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl reports the one chosen.
        ContentServer server = ContentServer.start(0, new File("stubs/contentserver/catalog.json"));
        ApplicationBase.baseUrl = server.baseUrl();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            // Takes the intent's component as the activity class to build next.
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("Started " + screen.getName());
            // Polls for up to 1000 rounds of an idle plus a 10 ms pause, about ten seconds or
            // more, while the screen still loads. After that it moves on regardless.
            for (int i = 0; i < 1000 && isLoading(activity); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + activity.getClass().getName() + ", title: " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        printTexts(decor);
        // The bitmap takes the decor view's laid-out size.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: " + png.getAbsolutePath());
        server.stop();
    }

    private static boolean isLoading(Activity activity) {
        // A null progressDialog also counts as loading, so the wait ends only once a dialog exists
        // and is hidden. An activity that is not an ActivitiBase never counts as loading.
        return activity instanceof ActivitiBase && (((ActivitiBase) activity).progressDialog == null
                || ((ActivitiBase) activity).progressDialog.isShowing());
    }

    private static void printTexts(View view) {
        // Hidden or empty TextViews are skipped, and each printed line is indented two spaces.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
