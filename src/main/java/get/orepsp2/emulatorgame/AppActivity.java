/*
 * Reads a JSON array of game objects from an asset, shows one string field of each in a list, and
 * on a tap starts the game screen with every field of the tapped object copied as a string extra.
 * A subclass changes the four protected fields in its constructor, which runs before onCreate
 * reads them.
 */
package get.orepsp2.emulatorgame;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Scanner;

/**
 * Lists the PSP games of assets/psp_games.json by their m1 name. A tap opens App2Activity with each key of that
 * game (m1 to m6, b1 to b5) as a string extra. HomeActivity lists the PS2 games the same way.
 */
public class AppActivity extends AppCompatActivity {
	
	protected int layout = R.layout.app;
	protected String gamesFile = "psp_games.json";
	protected String nameKey = "m1";
	protected Class<?> gameActivity = App2Activity.class;
	
	private ListView listview1;
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(layout);
		listview1 = findViewById(R.id.listview1);
		
		final JSONArray games;
		ArrayList<String> names = new ArrayList<>();
		// The \\A delimiter makes next() return the whole stream as one token. Any failure ends
		// creation with a RuntimeException: a missing asset, an empty file (next() finds no
		// token), malformed JSON or an object without nameKey.
		try (InputStream input = getAssets().open(gamesFile); Scanner scanner = new Scanner(input, "UTF-8")) {
			games = new JSONArray(scanner.useDelimiter("\\A").next());
			for (int i = 0; i < games.length(); i++) {
				names.add(games.getJSONObject(i).getString(nameKey));
			}
		} catch (Exception e) {
			throw new RuntimeException("Cannot read " + gamesFile, e);
		}
		listview1.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		listview1.setOnItemClickListener((_parent, _view, _position, _id) -> {
			Intent intent = new Intent(getApplicationContext(), gameActivity);
			// Names were added in array order, so a list position equals the array index of the
			// same game. optString also gives non-string values as text.
			JSONObject game = games.optJSONObject(_position);
			for (Iterator<String> keys = game.keys(); keys.hasNext(); ) {
				String key = keys.next();
				intent.putExtra(key, game.optString(key));
			}
			startActivity(intent);
		});
	}
}
