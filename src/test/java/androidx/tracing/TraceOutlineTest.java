/*
 * Calls each method of Trace$$ExternalSyntheticApiModelOutline0 under Robolectric and checks that
 * the platform object it returns or changes matches its arguments.
 */
package androidx.tracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.JobInfo;
import android.net.Uri;

import androidx.work.impl.foreground.SystemForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TraceOutlineTest {

	@Test
	public void eachMethodMakesItsPlatformCall() {
		// Only that the builders exist and build is checked, not their settings.
		assertNotNull(Trace$$ExternalSyntheticApiModelOutline0.m_2().build());
		assertNotNull(Trace$$ExternalSyntheticApiModelOutline0.m().build());

		Uri uri = Uri.parse("content://media/external");
		// The trigger must carry back exactly the Uri and flag passed in.
		JobInfo.TriggerContentUri trigger = Trace$$ExternalSyntheticApiModelOutline0.m(uri, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);
		assertEquals(uri, trigger.getUri());
		assertEquals(JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS, trigger.getFlags());

		// The shadow keeps the last foreground notification, so the assertSame shows the call
		// reached the service with this very object; the 7 and 1 are not checked.
		SystemForegroundService service = Robolectric.buildService(SystemForegroundService.class).get();
		Notification notification = new Notification();
		Trace$$ExternalSyntheticApiModelOutline0.m(service, 7, notification, 1);
		assertSame(notification, shadowOf(service).getLastForegroundNotification());
	}
}
