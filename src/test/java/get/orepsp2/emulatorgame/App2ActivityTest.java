/*
 * Checks the PSP game screen built by GameScreens with m and b extras. It covers the texts shown
 * and how the main button reads Download or Play by whether an iso lies in the game folder. It
 * also covers what Play starts with and without the emulator package, the about dialog and blog
 * link, back navigation, and that DownloadAndExtractTask leaves only the iso.
 */
package get.orepsp2.emulatorgame;

import static get.orepsp2.emulatorgame.GameScreens.extras;
import static get.orepsp2.emulatorgame.GameScreens.gameFolder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class App2ActivityTest {

	/**
	 * The game's URL points at an unreachable host. The task test alone downloads, and it hands a
	 * local server's URL to the task directly.
	 */
	private GameScreens<App2Activity> start() {
		return new GameScreens<>(App2Activity.class, DownloadService.class, extras("m", "b", "https://games.example/game.zip"));
	}

	private Intent nextStartedActivity(GameScreens<App2Activity> screen) {
		return shadowOf(screen.activity).getNextStartedActivity();
	}

	@Test
	public void showsTheGame() {
		GameScreens<App2Activity> screen = start();
		// extras sets m1 to Game and m2 to m5 to their own keys, so each shown text proves which
		// extra fed which view.
		assertEquals(Arrays.asList("Game", "m2", "m3", "m4", "m5"), screen.gameTexts());
		assertEquals("Download", screen.text(R.id.textPrimary));
	}

	@Test
	public void playSendsTheIsoToPpssppOrOpensItsStorePage() throws Exception {
		// Downloads lies in external storage, where the provider's paths look, as on a device.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		// The iso exists before the screen starts, so the button reads Play from creation. The
		// name Game comes from m1.
		File iso = new File(gameFolder("PS2ISO/ppsspp"), "Game.iso");
		iso.getParentFile().mkdirs();
		iso.createNewFile();
		GameScreens<App2Activity> screen = start();
		assertEquals("Play", screen.text(R.id.textPrimary));

		// With no emulator package installed, the tap opens its store page.
		screen.tap(R.id.customDownloadFrame);
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=org.ppsspp.ppsspp"),
				nextStartedActivity(screen).getData());

		// Once the package is installed, the same tap sends a view intent to it with the iso as a
		// content Uri under the app's provider, typed application/x-iso, with read permission
		// granted.
		PackageInfo ppsspp = new PackageInfo();
		ppsspp.packageName = "org.ppsspp.ppsspp";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(ppsspp);
		screen.tap(R.id.customDownloadFrame);
		Intent play = nextStartedActivity(screen);
		assertEquals("org.ppsspp.ppsspp", play.getPackage());
		assertEquals("content://get.orepsp2.emulatorgame.provider/games/ppsspp/Game/Game.iso", play.getData().toString());
		assertEquals("application/x-iso", play.getType());
		assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
	}

	@Test
	public void aboutShowsM5AndBlogOpensAfterTheAd() {
		GameScreens<App2Activity> screen = start();
		// linear15 opens the about dialog showing m5, and button8 opens the blog.
		screen.tap(R.id.linear15);
		assertEquals("m5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		screen.tap(R.id.button8);
		assertEquals(Uri.parse("https://ps2iso-blog.example/"), nextStartedActivity(screen).getData());
	}

	@Test
	public void backAndTheBackIconOpenThePspList() {
		GameScreens<App2Activity> screen = start();
		screen.tap(R.id.imageview17);
		// Both the icon and system back start the PSP list explicitly.
		assertEquals(AppActivity.class.getName(), nextStartedActivity(screen).getComponent().getClassName());
		screen.activity.onBackPressed();
		assertEquals(AppActivity.class.getName(), nextStartedActivity(screen).getComponent().getClassName());
	}

	@Test
	public void downloadAndExtractTaskLeavesTheIsoInTheGameFolder() throws Exception {
		// A latch with count 0 is already open, so the server sends the whole body without
		// stopping.
		CountDownLatch open = new CountDownLatch(0);
		HttpServer server = GameScreens.serve(200, GameScreens.zip("game.iso"), open);
		try {
			GameScreens<App2Activity> screen = start();
			App2Activity activity = screen.activity;
			// Runnable::run runs the task's background work on this thread, so the download is
			// done when the call returns. Idling the main looper then runs what the task posted to
			// the screen.
			new DownloadAndExtractTask(activity, (ImageView) activity.findViewById(R.id.progressBackground),
					(TextView) activity.findViewById(R.id.textPrimary), (FrameLayout) activity.findViewById(R.id.customDownloadFrame))
					.executeOnExecutor(Runnable::run, GameScreens.url(server));
			shadowOf(Looper.getMainLooper()).idle();
			// The zip's one entry, game.iso, must remain, and the screen's isoFile must point at
			// it.
			File iso = new File(gameFolder("PS2ISO/ppsspp"), "game.iso");
			assertTrue(iso.exists());
			assertFalse(new File(gameFolder("PS2ISO/ppsspp"), "Game.zip").exists());
			assertEquals("Play", screen.text(R.id.textPrimary));
			assertEquals(iso, activity.isoFile);
		} finally {
			// stop(0) closes the server at once, even after a failed assertion.
			server.stop(0);
		}
	}
}
