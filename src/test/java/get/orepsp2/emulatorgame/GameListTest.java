/*
 * Opens each list on its real asset, taps the second entry and checks the game screen and the
 * extras it starts. The PSP list uses m and b keys, the PS2 list t and k.
 */
package get.orepsp2.emulatorgame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

	/** Taps the second game of the list, which must open gameScreen with the game's texts and images as extras. */
	private void tapSecondGame(Class<? extends Activity> list, Class<?> gameScreen, String texts, String images,
			String name, String url) {
		Activity activity = Robolectric.buildActivity(list).setup().get();
		ListView games = activity.findViewById(R.id.listview1);
		assertEquals(2, games.getCount());
		// The asset must hold exactly two games, and row 1 must show the second game's name key,
		// which proves rows follow asset order.
		assertEquals(name, games.getItemAtPosition(1));
		shadowOf(games).performItemClick(1);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(gameScreen.getName(), started.getComponent().getClassName());
		assertEquals(name, started.getStringExtra(texts + 1));
		// Key 6 must hold the expected download URL. Keys 1 to 5 of both kinds need only exist.
		assertEquals(url, started.getStringExtra(texts + 6));
		for (int i = 1; i <= 5; i++) {
			assertNotNull(started.getStringExtra(texts + i));
			assertNotNull(started.getStringExtra(images + i));
		}
	}

	@Test
	public void aPspGameOpensApp2ActivityWithAllItsExtras() {
		tapSecondGame(AppActivity.class, App2Activity.class, "m", "b", "Sample Quest", "https://games.example/psp/sample-quest.zip");
	}

	@Test
	public void aPs2GameOpensHome2ActivityWithAllItsExtras() {
		tapSecondGame(HomeActivity.class, Home2Activity.class, "t", "k", "Sample Legends", "https://games.example/ps2/sample-legends.zip");
	}
}
