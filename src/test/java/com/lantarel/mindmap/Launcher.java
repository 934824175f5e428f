/*
 * Runs the app's launcher activity under Robolectric with native graphics and saves a PNG of its
 * screen. start first opens a MapsServer on the loopback port of MindMapUtils.serverUrl. It then
 * resolves the launcher activity through the package manager, builds it through its lifecycle,
 * drains the main looper and passes the window's decor view to save. The server is stopped in
 * finally even when a step throws.
 */
package com.lantarel.mindmap;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import mapsserver.MapsServer;
import unnamed.MindMapUtils;

/**
 * The start: launches the activity that the manifest names as the launcher, the way Android
 * would, with the maps server stand-in on the loopback, and writes a PNG of its screen.
 * Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		MapsServer server = new MapsServer(MindMapUtils.serverUrl);
		try {
			Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage(RuntimeEnvironment.getApplication().getPackageName());
			// get(0) throws when the manifest declares no launcher activity; when several match,
			// the first listed is started.
			ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(intent, 0).get(0);
			intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
			// setup drives create, start and resume and makes the activity visible, so the decor
			// view has a size before it is drawn.
			Activity activity = Robolectric.buildActivity(
					Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
			// Runs work posted to the main looper during startup so that the captured screen
			// includes it.
			org.robolectric.shadows.ShadowLooper.idleMainLooper();
			File png = new File("target/start.png").getAbsoluteFile();
			save(activity.getWindow().getDecorView(), png);
			System.out.println("Started " + launcher.activityInfo.name + "; screen: " + png);
		} finally {
			server.stop();
		}
	}

	static void save(View view, File file) throws Exception {
		// Throws if the view was never laid out, because a width or height of zero is rejected.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
