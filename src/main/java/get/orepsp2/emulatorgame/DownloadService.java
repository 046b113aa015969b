/*
 * Runs each game download on its own thread and keeps one Download per game name in a concurrent
 * map that the worker writes and the bound screen reads. A start command spawns a worker only if
 * it registered a new entry. The worker streams to the file, blocks on the Download's monitor
 * while paused, unzips, cleans up, removes its entry and reports once. Pause, resume and cancel
 * flip the shared volatile flags, and resume and cancel also wake a waiting worker.
 */
package get.orepsp2.emulatorgame;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads games in the foreground, one thread per game name, into <public Downloads>/<rootFolder()>/<gameName>.
 * A .zip is extracted there and then deleted, as DownloadAndExtractTask does; any other file stays as downloaded.
 * Callbacks go to the screen that bound last and name their game. When no download is left, the service stops.
 */
public class DownloadService extends Service {

	/**
	 * Called only from the download threads, never the main thread, so an implementer posts its
	 * own UI work.
	 */
	public interface DownloadCallback {
		void onProgressUpdate(String gameName, int percent, long downloaded, long total);

		void onDownloadComplete(String gameName);

		void onDownloadError(String gameName, String message);
	}

	public class LocalBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	/** One game's transfer: its thread writes it, the screen reads it through the getters below. */
	private static class Download {
		volatile boolean paused;
		volatile boolean cancelled;
		/**
		 * downloaded += count is a read then a write, which holds only because the game's own
		 * thread is the one writer.
		 */
		volatile long downloaded;
		/**
		 * Stays -1 when the server sends no length, as getContentLengthLong returns then, and
		 * getProgressPercent then gives 0.
		 */
		volatile long total;
	}

	/**
	 * Returned by the getters for a game with no download, so they give false and 0 instead of
	 * failing on null; nothing ever writes it.
	 */
	private static final Download NONE = new Download();
	private static final String CHANNEL_ID = "downloads";

	/**
	 * An entry lives from the start command until its thread ends or cancelDownload removes it,
	 * and isDownloading reports exactly that.
	 */
	private final Map<String, Download> downloads = new ConcurrentHashMap<>();
	private volatile DownloadCallback callback;

	/** The folder under Downloads that holds one folder per game. */
	protected String rootFolder() {
		return App2Activity.ROOT_FOLDER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			getSystemService(NotificationManager.class).createNotificationChannel(
					new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_LOW));
		}
		Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_download)
				.setContentTitle("Downloading games")
				.build();
		// Every start command calls startForeground with the same id 1, which updates the one
		// notification instead of adding another.
		startForeground(1, notification);

		String downloadUrl = intent.getStringExtra("downloadUrl");
		String gameName = intent.getStringExtra("gameName");
		Download download = new Download();
		// putIfAbsent makes a second start for a game already downloading do nothing, and the new
		// Download is dropped. A missing gameName extra makes it throw, as the map takes no null
		// keys.
		if (downloads.putIfAbsent(gameName, download) == null) {
			new Thread(() -> download(gameName, downloadUrl, download)).start();
		}
		return START_NOT_STICKY;
	}

	private void download(String gameName, String downloadUrl, Download download) {
		File gameFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
				rootFolder() + "/" + gameName);
		String fileName = Uri.parse(downloadUrl).getLastPathSegment();
		File file = new File(gameFolder, fileName != null ? fileName : gameName);
		String error = null;
		try {
			gameFolder.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			// Status 400 and up fails before the file is opened, so nothing is written for a 404.
			if (connection.getResponseCode() >= 400) {
				throw new IOException("HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
			}
			download.total = connection.getContentLengthLong();
			long reported = 0;
			try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(file)) {
				byte[] buffer = new byte[8192];
				int count;
				// cancelled is checked before each read, so a cancel takes effect after at most
				// one more buffer or one blocking read.
				while (!download.cancelled && (count = input.read(buffer)) != -1) {
					output.write(buffer, 0, count);
					download.downloaded += count;
					// Progress goes out at most four times a second, and none while paused or once cancelled.
					// The callback is read once, as a screen that goes away clears it.
					DownloadCallback callback = this.callback;
					if (callback != null && !download.paused && !download.cancelled && System.currentTimeMillis() - reported >= 250) {
						reported = System.currentTimeMillis();
						callback.onProgressUpdate(gameName, getProgressPercent(gameName), download.downloaded, download.total);
					}
					// The loop rechecks both flags, because resume and cancel change them under
					// this lock and notify; a spurious wakeup or a cancel during a pause both end
					// the wait correctly.
					synchronized (download) {
						while (download.paused && !download.cancelled) {
							download.wait();
						}
					}
				}
			}
			// The suffix test ignores case, so GAME.ZIP is extracted too. A cancelled download
			// never extracts, and a failed extraction throws into the catch below.
			if (!download.cancelled && file.getName().toLowerCase().endsWith(".zip")) {
				DownloadAndExtractTask.extractZip(file, gameFolder);
				file.delete();
			}
		} catch (Exception e) {
			error = e.toString();
		}
		// This deletes only the downloaded file itself.
		if (download.cancelled || error != null) {
			file.delete();
		}
		// remove(key, value) drops only this thread's entry, so a new download of the same game,
		// started after cancelDownload removed this one, stays registered.
		downloads.remove(gameName, download);
		DownloadCallback callback = this.callback;
		// A cancel reports nothing. An error reports e.toString(); for a 404 that begins
		// "java.io.IOException: HTTP 404".
		if (!download.cancelled && callback != null) {
			if (error == null) {
				callback.onDownloadComplete(gameName);
			} else {
				callback.onDownloadError(gameName, error);
			}
		}
		if (downloads.isEmpty()) {
			stopForeground(true);
			stopSelf();
		}
	}

	public void setCallback(DownloadCallback callback) {
		this.callback = callback;
	}

	/** Forgets the callback of a screen that is going away, unless another screen has bound since. */
	public void removeCallback(DownloadCallback callback) {
		if (this.callback == callback) {
			this.callback = null;
		}
	}

	public boolean isDownloading(String gameName) {
		return downloads.containsKey(gameName);
	}

	public boolean isPaused(String gameName) {
		return downloads.getOrDefault(gameName, NONE).paused;
	}

	/**
	 * Multiplies before dividing: 32768 of 65536 bytes gives 3276800 / 65536 = 50. A total of 0 or
	 * -1 gives 0.
	 */
	public int getProgressPercent(String gameName) {
		Download download = downloads.getOrDefault(gameName, NONE);
		return download.total > 0 ? (int) (download.downloaded * 100 / download.total) : 0;
	}

	public long getDownloadedBytes(String gameName) {
		return downloads.getOrDefault(gameName, NONE).downloaded;
	}

	public long getTotalBytes(String gameName) {
		return downloads.getOrDefault(gameName, NONE).total;
	}

	/**
	 * Takes effect when the worker finishes its current read; no notify is needed, as nothing
	 * waits for paused to become true.
	 */
	public void pauseDownload(String gameName) {
		Download download = downloads.get(gameName);
		if (download != null) {
			download.paused = true;
		}
	}

	public void resumeDownload(String gameName) {
		Download download = downloads.get(gameName);
		if (download != null) {
			synchronized (download) {
				download.paused = false;
				download.notifyAll();
			}
		}
	}

	/** Stops the game's download and deletes what it wrote, with no callback. */
	public void cancelDownload(String gameName) {
		// Removing first makes isDownloading false at once, before the thread has stopped; the
		// thread's later remove(gameName, download) then finds nothing.
		Download download = downloads.remove(gameName);
		if (download != null) {
			synchronized (download) {
				download.cancelled = true;
				download.notifyAll();
			}
		}
	}
}
