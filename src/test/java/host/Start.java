/*
 * Starts the server, then launches the launcher activity and prints the text of its visible views,
 * one per line and indented by depth. It then runs up to three seconds of the main looper's
 * delayed tasks, launches whatever activity the first one started meanwhile, and prints that one
 * too. The server is stopped in the finally block even when a launch throws.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import server.MeetServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * README's start command: the host's part. Starts the server stand-in on the port the app's setting
 * names, launches the launcher activity of the manifest, waits past the splash and prints what each
 * screen shows. Run by {@code mvn -q test -Dtest=host.Start}; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        MeetServer server = MeetServer.start(8080);
        try {
            Activity activity = launch(launcherIntent());
            print(activity);
            // This advances the looper clock and runs the tasks that fall due, so a start the
            // splash posts with a delay of up to three seconds happens here.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Null when nothing was started in that time; then only the first screen is printed.
            if (next != null) {
                Activity first = launch(next);
                ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
                print(first);
            }
        } finally {
            server.stop();
        }
    }

    public static Intent launcherIntent() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first matching activity is taken; get(0) throws when the manifest declares no
        // launcher activity for this package.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
        return intent.setClassName(context, info.activityInfo.name);
    }

    @SuppressWarnings("unchecked")
    public static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist before print reads them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextViews with empty text print nothing, but their children, if any, are still walked.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
