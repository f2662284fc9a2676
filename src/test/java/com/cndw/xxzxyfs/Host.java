/*
 * Drives a Robolectric run from the test's side. It pumps the main looper until a condition holds,
 * lists the shown window roots in the window manager's order and finds views by resource-id name,
 * searching the last window first. It also clicks, types, answers permission requests and writes
 * PNG pictures of every window. Clicks and permission answers idle the looper afterwards, so the
 * work they post has run before the caller checks. The only shared state is the picture counter,
 * which every call in the process uses.
 */
package com.cndw.xxzxyfs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the device's part for a run: the main looper, the windows on screen, taps, and pictures of the screen. */
public final class Host {

    /**
     * Counts calls to shot across the whole run and heads each file name with that count, so the
     * pictures sort in the order they were taken. It is never reset.
     */
    private static int shots;

    private Host() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (background HTTP answers arrive through it). */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        // This is a wall-clock deadline. With millis of zero or less the loop is skipped and only
        // the final idle and check run.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return true;
            try {
                // The sleep gives background threads time to post their answers before the next
                // idle. An interrupt ends the wait with false, without a last check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // A last idle and check after the deadline, so an answer posted during the final sleep
        // still counts.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    public static void idle(long millis) {
        // A condition that never holds makes waitFor pump the looper for the whole period.
        waitFor(() -> false, millis);
    }

    /** Answers the last runtime permission request as the user would, granting or refusing all it asks. */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        // Returns false when the activity has made no request, and nothing is answered.
        if (request == null) return false;
        int[] results = new int[request.requestedPermissions.length];
        // Every permission in the request gets the same answer.
        java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting also goes on the application's shadow so that later permission checks see it. A
        // refusal leaves the existing grants as they were.
        if (grant) Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        System.out.println("[user] " + (grant ? "grants " : "refuses ") + String.join(",", request.requestedPermissions));
        // Calls the activity's callback directly, as the system would, then idles so that any work
        // it posts runs.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        ShadowLooper.idleMainLooper();
        return true;
    }

    public static List<View> windows() {
        List<View> views = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            // Windows that are not shown are left out, so top and find see only what is on screen.
            if (v.isShown()) views.add(v);
        }
        return views;
    }

    public static View top() {
        List<View> views = windows();
        // The last shown window is taken as the one on top. Returns null when nothing is shown.
        return views.isEmpty() ? null : views.get(views.size() - 1);
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    public static <T extends View> T find(String idName) {
        List<View> views = windows();
        // Searches from the last window back, so a dialog over the activity wins over a view with
        // the same id beneath it. A match that is not shown is skipped and the search goes on.
        for (int i = views.size() - 1; i >= 0; i--) {
            View v = views.get(i).findViewById(id(idName));
            // The cast is unchecked, so a wrong view type fails with ClassCastException at the
            // caller's assignment.
            if (v != null && v.isShown()) return (T) v;
        }
        return null;
    }

    public static boolean click(String idName) {
        View v = find(idName);
        if (v == null) return false;
        v.performClick();
        ShadowLooper.idleMainLooper();
        return true;
    }

    public static void type(String idName, String text) {
        // Throws NullPointerException when no shown view has that id. There is no idle afterwards,
        // so work that setText posts waits for the next looper run.
        TextView v = find(idName);
        v.setText(text);
    }

    /** Saves a PNG of every window on screen under target/screens, one file per window. */
    public static void shot(String name) {
        // The screens.dir system property can move the output directory.
        File dir = new File(System.getProperty("screens.dir", "target/screens"));
        dir.mkdirs();
        shots++;
        int w = 0;
        for (View root : windows()) {
            // A window that was never laid out is measured at exactly 720 wide and at most 1280
            // tall, then laid out at that size, so it has real bounds to draw.
            if (root.getWidth() <= 0 || root.getHeight() <= 0) {
                root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
                root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            }
            Bitmap bitmap = draw(root);
            // For example, the third shot, named "login", with two windows writes 03-login-0.png
            // and 03-login-1.png.
            File file = new File(dir, String.format("%02d-%s-%d.png", shots, name, w++));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            System.out.println("[screen] " + file.getPath() + " " + root.getClass().getSimpleName() + " " + texts(root));
        }
    }

    /** Draws a window as the screen would, into a bitmap of its size. */
    public static Bitmap draw(View root) {
        // Math.max(1, …) is needed because createBitmap refuses a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts a window shows, for the log. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // isShown is false for a view under a hidden parent, so a hidden subtree is skipped whole.
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Empty texts are skipped. Two labels give "[OK] [Cancel] ", and texts trims the
            // trailing space.
            if (t != null && t.length() > 0) sb.append('[').append(t).append("] ");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }

    public static Activity activity(View root) {
        Context c = root.getContext();
        // Returns null when the root's context is not itself an Activity, for example a wrapper
        // around one.
        return c instanceof Activity ? (Activity) c : null;
    }
}
