/*
 * Boots the app's launcher activity under Robolectric and follows each activity it starts, up to
 * ten hops. It then renders the last screen's decor view into a PNG and prints the visible texts
 * of that same view tree. start(Intent) loads each activity class from the intent's component and
 * fully sets it up. The loop drains the main looper before asking the application shadow for the
 * next started intent, so screens that start another from posted work are caught too.
 */
package com.solravo.phonefilm2.example;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would, under Robolectric: the manifest's LAUNCHER activity, then
 * each screen it starts in turn; writes a PNG of the window in front (target/screen.png) and
 * prints the texts that it shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own activities; get(0) throws if no activity
        // in the manifest handles MAIN with LAUNCHER.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The query only resolves a name; setting it as the component lets start() load the class
        // through getComponent().
        launcher.setClassName(app, info.activityInfo.name);
        Activity front = start(launcher);
        // Capped at ten hops so a screen that keeps starting others cannot loop forever; the loop
        // ends early once nothing more is pending.
        for (int i = 0; i < 10; i++) {
            // Runs the tasks already posted to the main looper, such as delayed redirects, before
            // any started intent is read.
            ShadowLooper.idleMainLooper();
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next == null) {
                break;
            }
            front = start(next);
        }
        View decor = front.getWindow().getDecorView();
        // A view that was never laid out reports a size of 0, and createBitmap rejects zero
        // dimensions, so each side is kept at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The output path can be overridden with the screen.png system property.
        File png = new File(System.getProperty("screen.png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen in front: " + front.getClass().getName() + " (" + png + ")");
        printTexts(decor);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws Exception {
        // The unchecked cast relies on the component naming an Activity subclass on the test
        // classpath.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // the views are attached before drawing.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
