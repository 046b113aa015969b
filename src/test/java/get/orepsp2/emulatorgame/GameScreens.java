/*
 * Builds a game screen together with its download service in Robolectric. The constructor creates
 * the service and registers its binder before the activity starts, so the screen binds to that
 * same instance and a test reaches it through service. Static helpers make the extras, point at
 * game folders and build a 64 KiB zip. Another serves a body over a local HttpServer that pauses
 * midway on a latch, and waitFor polls a condition while running the main looper.
 */
package get.orepsp2.emulatorgame;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A game screen started with the extras that its list gives it, its download service bound to it as Android binds
 * it, and games served from 127.0.0.1.
 */
class GameScreens<T extends Activity> {
	final T activity;
	/**
	 * Created but not started; runStartedService delivers the screen's start intent to it.
	 */
	final ServiceController<? extends DownloadService> service;

	/** texts is m or t, images b or k; the name is "Game", each other text its key, the images missing files. */
	static Intent extras(String texts, String images, String url) {
		Intent intent = new Intent();
		for (int i = 1; i <= 5; i++) {
			// Each text extra equals its key, for example m3 holds "m3", which gameTexts relies
			// on.
			intent.putExtra(texts + i, texts + i);
			intent.putExtra(images + i, "file:///missing/" + images + i + ".png");
		}
		// Key 1 is overwritten with Game after the loop, and key 6 holds the download URL.
		return intent.putExtra(texts + "1", "Game").putExtra(texts + "6", url);
	}

	GameScreens(Class<T> screen, Class<? extends DownloadService> serviceClass, Intent extras) {
		// DownloadService.onBind ignores its intent, so null is enough.
		service = Robolectric.buildService(serviceClass).create();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), serviceClass), service.get().onBind(null));
		// setup() takes the activity through create, start and resume.
		activity = Robolectric.buildActivity(screen, extras).setup().get();
	}

	void tap(int id) {
		activity.findViewById(id).performClick();
		// Idling after the click runs what it posted, so the test can read the result at once.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the service with the intent that the screen started it with; binding records intents too. */
	void runStartedService() {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
			if (intent.hasExtra("gameName")) {
				// startCommand calls onStartCommand on the test thread. The download still runs on
				// the thread the service spawns.
				service.withIntent(intent).startCommand(0, 1);
				return;
			}
		}
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The name and the four texts that the screen shows of its game. */
	List<String> gameTexts() {
		return Arrays.asList(text(R.id.textview2), text(R.id.textview5), text(R.id.textview4), text(R.id.textview6),
				text(R.id.textview8));
	}

	static File gameFolder(String root) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), root + "/Game");
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 1000 tries 10 ms apart, about ten seconds, idling the main looper each time so
		// posts from download threads reach the views. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	/** A zip of one entry of 64 KiB that does not compress. */
	static byte[] zip(String entry) throws IOException {
		// Random(1) gives the same bytes each run, and random bytes hardly shrink under deflate,
		// so the body stays about 64 KiB, eight 8 KiB reads, of which the first half comes before
		// the gate.
		byte[] data = new byte[65536];
		new Random(1).nextBytes(data);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(entry));
			zip.write(data);
		}
		return bytes.toByteArray();
	}

	/** Serves body with status at any path; the second half of it waits until gate opens. */
	static HttpServer serve(int status, byte[] body, CountDownLatch gate) throws IOException {
		// Port 0 lets the system pick a free port, which url reads back.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The full length goes out first, so the client knows the total and shows about 50%
			// after the first half.
			exchange.sendResponseHeaders(status, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body, 0, body.length / 2);
				out.flush();
				// await gives up after ten seconds, so a test that never opens the gate still gets
				// the whole body then.
				gate.await(10, SECONDS);
				out.write(body, body.length / 2, body.length - body.length / 2);
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}

	static String url(HttpServer server) {
		// The path ends in game.zip, so the service names the file game.zip and extracts it.
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/game.zip";
	}
}
