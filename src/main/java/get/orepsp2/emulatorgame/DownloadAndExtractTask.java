/*
 * Downloads a zip from the URL passed to execute into a per-game folder under the public Downloads
 * directory, unpacks it there and deletes the archive, while showing progress on a button. The
 * constructor fixes the game name from the hosting activity's intent. onPreExecute disables the
 * button, and doInBackground streams the file and publishes percentages that onProgressUpdate
 * draws, then switches the label to extraction and calls extractZip. doInBackground returns null
 * on success or an error text otherwise, and onPostExecute branches on that to either restore the
 * Download button or show Play. extractZip is static and uses no task state.
 */
package get.orepsp2.emulatorgame;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

public class DownloadAndExtractTask extends AsyncTask<String, Integer, String> {
	private Context context;
	private ImageView progressBackground;
	private TextView buttonText;
	private FrameLayout downloadButton;
	private String gameName;
	private File outputFile;
	/**
	 * totalBytesDownloaded is written on the worker thread as each chunk arrives, and
	 * fileLengthBytes holds the length the server reported.
	 */
	private long totalBytesDownloaded = 0;
	private long fileLengthBytes = 0;
	
	public DownloadAndExtractTask(Context context, ImageView progressBackground, TextView buttonText, FrameLayout downloadButton) {
		this.context = context;
		this.progressBackground = progressBackground;
		this.buttonText = buttonText;
		this.downloadButton = downloadButton;
		
		// The game name becomes both folder and zip name; it comes from the m1 extra, then the t1
		// extra, each trimmed, and falls back to "downloaded" when both are missing or blank or
		// the context is not an activity.
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			String m1 = activity.getIntent().getStringExtra("m1");
			if (m1 != null && !m1.trim().isEmpty()) {
				gameName = m1.trim();
			} else {
				String t1 = activity.getIntent().getStringExtra("t1");
				gameName = t1 != null && !t1.trim().isEmpty() ? t1.trim() : "downloaded";
			}
		} else {
			gameName = "downloaded";
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		downloadButton.setEnabled(false);
		
		// Drawable levels run from 0 to 10000, so level 0 shows an empty fill; the view may have
		// no background, hence the null check.
		if (progressBackground.getBackground() != null) {
			progressBackground.getBackground().setLevel(0);
		}
		buttonText.setText("Download 0%");
	}
	
	@Override
	protected String doInBackground(String... sUrl) {
		String fileUrl = sUrl[0];
		File targetDirectory;
		
		// The hosting activity's type picks the subfolder under Downloads, so the same task serves
		// several screens; any other context uses the generic folder.
		if (context instanceof Home2Activity) {
			targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS), "PS2ISO/ppss22");
		} else if (context instanceof App2Activity) {
			targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS), "PS2ISO/ppsspp");
		} else {
			targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DOWNLOADS), "P2P Games");
		}
		
		if (!targetDirectory.exists()) {
			targetDirectory.mkdirs();
		}
		
		File gameFolder = new File(targetDirectory, gameName);
		if (!gameFolder.exists()) {
			gameFolder.mkdirs();
		}
		
		// Resulting layout is Downloads/<subfolder>/<gameName>/<gameName>.zip, and the archive is
		// unpacked beside it in the same folder.
		outputFile = new File(gameFolder, gameName + ".zip");
		
		try {
			URL url = new URL(fileUrl);
			HttpURLConnection connection;
			
			// Handle both HTTP and HTTPS
			if (fileUrl.toLowerCase().startsWith("https://")) {
				// The HTTPS branch only casts to the subtype; both branches continue as the same
				// HttpURLConnection with identical settings.
				connection = (HttpsURLConnection) url.openConnection();
			} else {
				connection = (HttpURLConnection) url.openConnection();
			}
			
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			// Connect waits up to 30 s and each read up to 60 s; redirects are followed within the
			// same protocol.
			connection.setInstanceFollowRedirects(true);
			connection.connect();
			
			// getContentLength gives -1 when the length is unknown or exceeds Integer.MAX_VALUE,
			// in which case no percentages are published and the label stays at 0%.
			fileLengthBytes = connection.getContentLength();
			
			try (InputStream input = new BufferedInputStream(connection.getInputStream());
					OutputStream output = new FileOutputStream(outputFile)) {
			
				byte data[] = new byte[4096];
				long total = 0;
				int count;
			
				while ((count = input.read(data)) != -1) {
					// Cancellation is checked before each chunk is written, so at most one
					// 4096-byte buffer is read after a cancel.
					if (isCancelled()) {
						return "Cancelled";
					}
					total += count;
					totalBytesDownloaded = total;
				
					if (fileLengthBytes > 0) {
						// total is a long, so total * 100 does not overflow for large files; for
						// example 2,048 of 4,096 bytes publishes 50.
						publishProgress((int) (total * 100 / fileLengthBytes));
					}
					output.write(data, 0, count);
				}
			
				output.flush();
			} finally {
				// Runs even when reading throws or returns early on cancel; the try-with-resources
				// closes both streams before this disconnect.
				connection.disconnect();
			}
			
			// Update UI for extraction phase
			((Activity) context).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					buttonText.setText("Extracting...");
				}
			});
			
			if (!gameFolder.exists()) {
				gameFolder.mkdirs();
			}
		} catch (Exception e) {
			Log.d("Errortest", e.toString());
			return e.toString();
		}
		
		// Extract ZIP file
		try {
			// Extraction errors get their own "Extraction failed:" prefix so the toast tells them
			// apart from download errors.
			extractZip(outputFile, gameFolder);
		} catch (Exception e) {
			Log.d("Errortest", e.toString());
			return "Extraction failed: " + e.toString();
		}
		
		try {
			// Delete the ZIP file after successful extraction
			if (outputFile.exists()) {
				outputFile.delete();
			}
			
			// null is the success signal that onPostExecute tests.
			return null; // Success
		} catch (Exception e) {
			Log.d("Errortest", e.toString());
			return e.toString();
		}
	}
	
	/**
	 * Extracts the zip into gameFolder. DownloadService extracts its downloads through this too.
	 */
	static void extractZip(File outputFile, File gameFolder) throws IOException {
		// Try-with-resources closes the archive even when an entry throws, which stops extraction
		// at that entry.
		try (ZipFile zipFile = new ZipFile(outputFile)) {
			Enumeration<ZipArchiveEntry> entries = zipFile.getEntries();
			
			while (entries.hasMoreElements()) {
				ZipArchiveEntry entry = entries.nextElement();
				
				// Directory entries are skipped; folders are created on demand from each file's
				// parent instead.
				if (entry.isDirectory()) {
					continue;
				}
				
				File entryFile = new File(gameFolder, entry.getName());
				
				// Reject entries that would be written outside the game folder
				if (!entryFile.getCanonicalPath().startsWith(gameFolder.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid zip entry: " + entry.getName());
				}
				
				if (!entryFile.getParentFile().exists()) {
					entryFile.getParentFile().mkdirs();
				}
				
				// An existing file with the same path is overwritten.
				try (InputStream entryStream = zipFile.getInputStream(entry);
				FileOutputStream fos = new FileOutputStream(entryFile)) {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = entryStream.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				}
			}
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
		int progressValue = progress[0];
		buttonText.setText("Downloading " + progressValue + "%");
		// Percent is scaled to the drawable level range, e.g. 50% becomes level 5000 of 10000.
		int levelValue = progressValue * 100;
		if (progressBackground.getBackground() != null) {
			progressBackground.getBackground().setLevel(levelValue);
		}
	}
	
	@Override
	protected void onPostExecute(String result) {
		// Any non-null result is an error message: the leftover zip is removed and the button
		// restored so the user can try again.
		if (result != null) {
			if (outputFile != null && outputFile.exists()) {
				outputFile.delete();
			}
			
			buttonText.setText("Download");
			downloadButton.setEnabled(true);
			
			Toast.makeText(context, "Error: " + result, Toast.LENGTH_LONG).show();
			Log.d("Errortest", result);
		} else {
			// Level 10000 is a full fill, applied to both the progress image and the label
			// background.
			if (progressBackground.getBackground() != null) {
				progressBackground.getBackground().setLevel(10000);
			}
			buttonText.setText("Play");
			
			if (buttonText.getBackground() != null) {
				buttonText.getBackground().setLevel(10000);
			}
			
			// The hosting activity recomputes its isoFile by calling its own findIsoFile on its
			// gameDirectory.
			if (context instanceof App2Activity) {
				((App2Activity) context).isoFile = ((App2Activity) context).findIsoFile(((App2Activity) context).gameDirectory);
				} else if (context instanceof Home2Activity) {
				((Home2Activity) context).isoFile = ((Home2Activity) context).findIsoFile(((Home2Activity) context).gameDirectory);
			}
			
			downloadButton.setEnabled(true);
			Toast.makeText(context, gameName + " download and extraction complete", Toast.LENGTH_SHORT).show();
		}
	}
}
