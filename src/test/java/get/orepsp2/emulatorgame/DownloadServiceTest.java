/*
 * Drives real downloads from a local HTTP server through the PSP and PS2 screens and their
 * services. The server sends half of each body, then waits on gate, so a test can pause or cancel
 * mid-transfer and then open the gate to let it go on. waitFor polls while idling the main looper,
 * which delivers what the service's threads post to the screen. The cases cover a normal zip,
 * pause and resume, cancel, a zip with no iso, an HTTP error, an entry outside the game folder,
 * and the PS2 folder.
 */
package get.orepsp2.emulatorgame;

import static get.orepsp2.emulatorgame.GameScreens.extras;
import static get.orepsp2.emulatorgame.GameScreens.gameFolder;
import static get.orepsp2.emulatorgame.GameScreens.serve;
import static get.orepsp2.emulatorgame.GameScreens.url;
import static get.orepsp2.emulatorgame.GameScreens.waitFor;
import static get.orepsp2.emulatorgame.GameScreens.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	/**
	 * Count 1 keeps it closed until a test or stopServer counts it down.
	 */
	private final CountDownLatch gate = new CountDownLatch(1);
	private HttpServer server;
	private GameScreens<App2Activity> screen;
	private DownloadService service;

	@After
	public void stopServer() {
		// Opening the gate first releases a handler still blocked in await, instead of leaving it
		// there for up to ten seconds.
		gate.countDown();
		server.stop(0);
	}

	/** The PSP screen, tapped to download what the server serves, with the started service running. */
	private void download(int status, byte[] body) throws IOException {
		server = serve(status, body, gate);
		screen = new GameScreens<>(App2Activity.class, DownloadService.class, extras("m", "b", url(server)));
		service = screen.service.get();
		// The tap only records a start of the service; runStartedService then delivers that start,
		// so the download thread begins.
		screen.tap(R.id.customDownloadFrame);
		assertEquals("Downloading...", screen.text(R.id.textPrimary));
		screen.runStartedService();
	}

	@Test
	public void aDownloadedZipLeavesItsIsoAndTheButtonSaysPlay() throws Exception {
		download(200, zip("game.iso"));
		// Opening the gate sends the second half, so the download completes and is extracted.
		gate.countDown();
		waitFor(() -> screen.text(R.id.textPrimary).equals("Play"));
		// Only the iso remains, as the service deleted the zip after extracting it.
		assertArrayEquals(new String[] {"game.iso"}, gameFolder("PS2ISO/ppsspp").list());
		// The last download to end stops the service.
		waitFor(() -> shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void pauseHoldsTheDownloadUntilResume() throws Exception {
		download(200, zip("game.iso"));
		// A shown percentage proves the first half arrived and progress reached the screen.
		waitFor(() -> !screen.text(R.id.textPercentage).isEmpty());
		// The tap pauses while the worker still blocks on read. Once the gate opens, the next
		// buffer arrives and the worker then waits on the pause instead of finishing.
		screen.tap(R.id.customDownloadFrame);
		Thread.sleep(300);
		gate.countDown();
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Paused", screen.text(R.id.textPrimary));
		assertTrue(service.isPaused("Game"));
		// A second tap resumes, and the held download completes to Play.
		screen.tap(R.id.customDownloadFrame);
		waitFor(() -> screen.text(R.id.textPrimary).equals("Play"));
	}

	@Test
	public void cancelStopsTheDownloadAndDeletesWhatItWrote() throws Exception {
		download(200, zip("game.iso"));
		waitFor(() -> !screen.text(R.id.textPercentage).isEmpty());
		// The worker sees cancelled once the gate opens. It deletes the partial zip and, with no
		// download left, stops the service.
		screen.tap(R.id.iconCancel);
		Thread.sleep(300);
		gate.countDown();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		shadowOf(Looper.getMainLooper()).idle();
		// No callback comes for a cancel, so this text comes from the screen alone.
		assertEquals("Download", screen.text(R.id.textPrimary));
		assertArrayEquals(new String[0], gameFolder("PS2ISO/ppsspp").list());
	}

	@Test
	public void aDownloadWithNoIsoResetsTheButtonSoATapStartsAgain() throws Exception {
		// A zip with no iso completes but leaves nothing to play. The screen must go back to
		// Download, hide arc_line and accept a new tap.
		download(200, zip("readme.txt"));
		gate.countDown();
		waitFor(() -> "Game download complete".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Download", screen.text(R.id.textPrimary));
		assertEquals(View.GONE, screen.activity.findViewById(R.id.arc_line).getVisibility());
		screen.tap(R.id.customDownloadFrame);
		assertEquals("Downloading...", screen.text(R.id.textPrimary));
	}

	@Test
	public void anHttpErrorShowsDownloadErrorAndResetsTheButton() throws Exception {
		// The 404 fails at the status check before any file is written, and the screen toasts the
		// reported error.
		download(404, "missing".getBytes());
		gate.countDown();
		waitFor(() -> "Download Error".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Download", screen.text(R.id.textPrimary));
	}

	@Test
	public void aZipEntryOutsideTheGameFolderFailsTheDownload() throws Exception {
		// The entry ../escape.iso would land beside the game folder. The extraction must refuse
		// it, failing the download, and no file may appear there.
		download(200, zip("../escape.iso"));
		gate.countDown();
		waitFor(() -> "Download Error".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(gameFolder("PS2ISO/ppsspp").getParentFile(), "escape.iso").exists());
	}

	/** The PS2 screen, tapped to download what the server serves at once, with the started service running. */
	private GameScreens<Home2Activity> downloadPs2(byte[] body) throws IOException {
		// The gate opens before the tap, so the whole body comes at once and no test step happens
		// mid-transfer.
		server = serve(200, body, gate);
		gate.countDown();
		GameScreens<Home2Activity> ps2 = new GameScreens<>(Home2Activity.class, DownloadService2.class, extras("t", "k", url(server)));
		ps2.tap(R.id.customDownloadFrame);
		ps2.runStartedService();
		return ps2;
	}

	@Test
	public void ps2GamesGoIntoTheirOwnFolder() throws Exception {
		GameScreens<Home2Activity> ps2 = downloadPs2(zip("game.iso"));
		waitFor(() -> ps2.text(R.id.textPrimary).equals("Play"));
		// DownloadService2's rootFolder puts the game under PS2ISO/ppss22 instead of
		// PS2ISO/ppsspp.
		assertTrue(new File(gameFolder("PS2ISO/ppss22"), "game.iso").exists());
	}

	@Test
	public void aPs2DownloadWithNoIsoResetsTheButtonSoATapStartsAgain() throws Exception {
		// The same reset as the PSP case, through Home2Activity and DownloadService2.
		GameScreens<Home2Activity> ps2 = downloadPs2(zip("readme.txt"));
		waitFor(() -> "Game download complete".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, ps2.activity.findViewById(R.id.arc_line).getVisibility());
		ps2.tap(R.id.customDownloadFrame);
		assertEquals("Downloading...", ps2.text(R.id.textPrimary));
	}
}
