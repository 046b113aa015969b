package get.orepsp2.emulatorgame;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameListTest {

	/** Taps the second game of the list and returns what it started. */
	private Intent tapSecondGame(Class<? extends Activity> list, Class<?> gameScreen) {
		Activity activity = Robolectric.buildActivity(list).setup().get();
		ListView games = activity.findViewById(R.id.listview1);
		assertEquals(2, games.getCount());
		shadowOf(games).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(gameScreen.getName(), started.getComponent().getClassName());
		assertEquals(games.getItemAtPosition(1), started.getStringExtra(list == AppActivity.class ? "m1" : "t1"));
		return started;
	}

	@Test
	public void aPspGameOpensApp2ActivityWithAllItsExtras() {
		Intent started = tapSecondGame(AppActivity.class, App2Activity.class);
		assertEquals("Sample Quest", started.getStringExtra("m1"));
		assertEquals("https://games.example/psp/sample-quest.zip", started.getStringExtra("m6"));
		for (String key : new String[] {"m2", "m3", "m4", "m5", "b1", "b2", "b3", "b4", "b5"}) {
			assertEquals(key, true, started.getStringExtra(key) != null);
		}
	}

	@Test
	public void aPs2GameOpensHome2ActivityWithAllItsExtras() {
		Intent started = tapSecondGame(HomeActivity.class, Home2Activity.class);
		assertEquals("Sample Legends", started.getStringExtra("t1"));
		assertEquals("https://games.example/ps2/sample-legends.zip", started.getStringExtra("t6"));
		for (String key : new String[] {"t2", "t3", "t4", "t5", "k1", "k2", "k3", "k4", "k5"}) {
			assertEquals(key, true, started.getStringExtra(key) != null);
		}
	}
}
