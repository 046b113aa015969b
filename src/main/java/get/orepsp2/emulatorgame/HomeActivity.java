/*
 * Reuses AppActivity's list as is, only swapping layout, asset, name key and target screen in the
 * constructor, before onCreate reads them.
 */
package get.orepsp2.emulatorgame;

/**
 * Lists the PS2 games of assets/ps2_games.json by their t1 name. A tap opens Home2Activity with each key of that
 * game (t1 to t6, k1 to k5) as a string extra.
 */
public class HomeActivity extends AppActivity {
	
	public HomeActivity() {
		layout = R.layout.home;
		gamesFile = "ps2_games.json";
		nameKey = "t1";
		gameActivity = Home2Activity.class;
	}
}
