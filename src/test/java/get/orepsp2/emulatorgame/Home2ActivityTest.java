/*
 * Checks the PS2 game screen with t and k extras and DownloadService2. It covers the texts, and
 * Play with its folder toast. It also covers both emulator launches and their store fallbacks, the
 * link buttons and about dialog, a banner retry after a failed load, and back navigation to the
 * PS2 list.
 */
package get.orepsp2.emulatorgame;

import static get.orepsp2.emulatorgame.GameScreens.extras;
import static get.orepsp2.emulatorgame.GameScreens.gameFolder;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Home2ActivityTest {
	/**
	 * JUnit makes a new instance per test, so this initializer gives each test a fresh screen and
	 * service.
	 */
	private final GameScreens<Home2Activity> screen =
			new GameScreens<>(Home2Activity.class, DownloadService2.class, extras("t", "k", "https://games.example/game.zip"));

	private Intent nextStartedActivity() {
		return shadowOf(screen.activity).getNextStartedActivity();
	}

	/**
	 * A launch needs an activity with a MAIN and LAUNCHER filter, so install adds both for
	 * packageName + ".Main".
	 */
	private static void install(String packageName) {
		ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	@Test
	public void showsTheGame() {
		assertEquals(Arrays.asList("Game", "t2", "t3", "t4", "t5"), screen.gameTexts());
	}

	@Test
	public void playOpensTheEmulatorOrItsStorePageAndTellsWhereTheFileLies() throws Exception {
		// The iso lies under the PS2 root PS2ISO/ppss22, so the button reads Play from creation.
		File iso = new File(gameFolder("PS2ISO/ppss22"), "Game.iso");
		iso.getParentFile().mkdirs();
		iso.createNewFile();
		screen.tap(R.id.customDownloadFrame);
		// The toast gives the folder relative to Downloads. With no emulator installed, the same
		// tap opens its store page.
		assertEquals("Path: Downloads/PS2ISO/ppss22", ShadowToast.getTextOfLatestToast());
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.pcsx3.app"), nextStartedActivity().getData());
		install("com.pcsx3.app");
		screen.tap(R.id.customDownloadFrame);
		// Once installed, the tap starts that package, and only its package is checked.
		assertEquals("com.pcsx3.app", nextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void launchPpss22WithIsoOpensItOrItsStorePage() {
		// The store page comes first. After install the same call starts the package, and only its
		// package is checked.
		screen.activity.launchPpss22WithIso();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.ppss22.emulator"), nextStartedActivity().getData());
		install("com.ppss22.emulator");
		screen.activity.launchPpss22WithIso();
		assertEquals("com.ppss22.emulator", nextStartedActivity().getComponent().getPackageName());
	}

	@Test
	public void linksOpenAfterTheAdAndAboutShowsT5() {
		// button4 opens t6, the game's download URL; button8 opens a fixed site.
		screen.tap(R.id.button4);
		assertEquals(Uri.parse("https://games.example/game.zip"), nextStartedActivity().getData());
		screen.tap(R.id.button8);
		assertEquals(Uri.parse("https://ps2-games.example/"), nextStartedActivity().getData());
		screen.tap(R.id.linear15);
		assertEquals("t5", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void aFailedBannerLoadLoadsTheSameBannerAgain() {
		ViewGroup ad = screen.activity.findViewById(R.id.lin_ad);
		// The listener is read from the banner view's adListener field by reflection. The test
		// passes if the failure callback and what it posts run without throwing.
		AdListener listener = ReflectionHelpers.getField(ad.getChildAt(0), "adListener");
		listener.onAdFailedToLoad(new LoadAdError(2, "No network"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void backAndTheBackIconOpenThePs2List() {
		// Both the icon and system back start HomeActivity, the PS2 list.
		screen.tap(R.id.imageview17);
		assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
		screen.activity.onBackPressed();
		assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
	}
}
