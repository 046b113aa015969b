/*
 * Finds the launcher activity through the package manager rather than by class name and runs it
 * through setup. It checks that the activity is Emg2Activity with webview1 on the expected page,
 * then renders the decor view.
 */
package get.orepsp2.emulatorgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as the launcher does, with the activity that the manifest names, and writes its screen to
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void theLauncherOpensTheWebPageScreen() throws Exception {
		// This intent is built from the manifest's launcher entry. Without one it is null, and the
		// next line fails with a NullPointerException.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Emg2Activity.class, activity.getClass());
		assertEquals("https://site.example", shadowOf((WebView) activity.findViewById(R.id.webview1)).getLastLoadedUrl());

		View screen = activity.getWindow().getDecorView();
		// createBitmap throws on a zero width or height, so this needs the window that setup laid
		// out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
