/*
 * Overrides rootFolder with Home2Activity.ROOT_FOLDER, and gives a binder whose getService returns
 * the narrower type, so a PS2 screen needs no cast.
 */
package get.orepsp2.emulatorgame;

import android.content.Intent;
import android.os.IBinder;

/**
 * DownloadService for the PS2 games, which go into <public Downloads>/PS2ISO/ppss22/<gameName>.
 */
public class DownloadService2 extends DownloadService {

	public class LocalBinder extends DownloadService.LocalBinder {
		@Override
		public DownloadService2 getService() {
			return DownloadService2.this;
		}
	}

	@Override
	protected String rootFolder() {
		return Home2Activity.ROOT_FOLDER;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}
}
