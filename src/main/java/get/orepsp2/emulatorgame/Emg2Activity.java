/*
 * Shows a web page in a WebView with ad blocking, hands WebView downloads to an outside app, shows
 * an interstitial and a banner ad, and navigates to AppActivity and HomeActivity. onCreate
 * inflates the layout, then initialize binds views and builds the ad callbacks, then
 * initializeLogic uses those callbacks and replaces the WebView client, so the two must run in
 * that order. Navigation goes through the bottom chip bar, two cards and the back button. The
 * deprecated helpers at the end keep no state and depend on nothing else in the class.
 */
package get.orepsp2.emulatorgame;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.ismaeldivita.chipnavigation.ChipNavigationBar;
import com.monstertechno.adblocker.AdBlockerWebView;
import com.monstertechno.adblocker.util.AdBlocker;

import java.util.ArrayList;
import java.util.Random;

public class Emg2Activity extends AppCompatActivity {
	
	/**
	 * Shared by the two cards and onBackPressed; every use calls setClass first, so the last
	 * target set is the one started.
	 */
	private Intent navigationIntent = new Intent();
	
	private LinearLayout linear1;
	private LinearLayout lin_ad;
	private LinearLayout linear11;
	private WebView webview1;
	private LinearLayout linear4;
	private LinearLayout linear10;
	private LinearLayout linear6;
	private LinearLayout linear5;
	private ImageView imageview17;
	private TextView textview8;
	private ImageView imageview3;
	private TextView textview1;
	private ImageView imageview4;
	private TextView textview2;
	private ChipNavigationBar chipNavigationBar;
	
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.emg2);
		initialize(_savedInstanceState);
		
		// Initialize Firebase
		FirebaseApp.initializeApp(this);
		
		// Initialize AdMob
		MobileAds.initialize(this);
		
		// Must be assigned before initializeLogic, which passes it to InterstitialAd.load.
		_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		initializeLogic();
		
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				// Ads initialization complete
			}
		});
		
		madview = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		madview.loadAd(adRequest);
		
		// Setup bottom navigation
		chipNavigationBar = findViewById(R.id.chipNavigation);
		// Marks the setting item as current so this screen's chip shows selected on open.
		chipNavigationBar.setItemSelected(R.id.setting, true);
		
		chipNavigationBar.setOnItemSelectedListener(new ChipNavigationBar.OnItemSelectedListener() {
			@Override
			public void onItemSelected(int i) {
				// A fresh Intent per selection; selecting setting itself matches neither branch
				// and does nothing.
				Intent intent = new Intent();
				
				if (i == R.id.down_pubg) {
					// Navigate to Apps section
					intent.setClass(getApplicationContext(), AppActivity.class);
					startActivity(intent);
				}
				
				if (i == R.id.profile) {
					// Navigate to Home section
					intent.setClass(getApplicationContext(), HomeActivity.class);
					startActivity(intent);
				}
			}
		});
	}
	
	private void initialize(Bundle _savedInstanceState) {
		linear1 = findViewById(R.id.linear1);
		lin_ad = findViewById(R.id.lin_ad);
		linear11 = findViewById(R.id.linear11);
		webview1 = findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		linear4 = findViewById(R.id.linear4);
		linear10 = findViewById(R.id.linear10);
		linear6 = findViewById(R.id.linear6);
		linear5 = findViewById(R.id.linear5);
		imageview17 = findViewById(R.id.imageview17);
		textview8 = findViewById(R.id.textview8);
		imageview3 = findViewById(R.id.imageview3);
		textview1 = findViewById(R.id.textview1);
		imageview4 = findViewById(R.id.imageview4);
		textview2 = findViewById(R.id.textview2);
		
		// Returning true marks the long click as handled, so no other long-press behavior runs for
		// this layout.
		linear1.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View _view) {
				return true;
			}
		});
		
		// This client only calls super and is replaced by WEBVIEW1_Client at the end of
		// initializeLogic.
		webview1.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
				super.onPageStarted(_param1, _param2, _param3);
			}
			
			@Override
			public void onPageFinished(WebView _param1, String _param2) {
				super.onPageFinished(_param1, _param2);
			}
		});
		
		linear6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigationIntent.setClass(getApplicationContext(), AppActivity.class);
				startActivity(navigationIntent);
			}
		});
		
		linear5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				navigationIntent.setClass(getApplicationContext(), HomeActivity.class);
				startActivity(navigationIntent);
			}
		});
		
		// The interstitial is shown as soon as it loads, with no user action; a failed load does
		// nothing and is not retried.
		_adh_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd _param1) {
				adh = _param1;
				// The content callback is attached before show so the show, dismiss and failure
				// events reach it.
				adh.setFullScreenContentCallback(_adh_full_screen_content_callback);
				if (adh != null) {
					adh.show(Emg2Activity.this);
				}
				else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd adh hasn't been loaded yet!");
				}
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError _param1) {
			}
		};
		
		// All three callbacks are empty, so showing, dismissing or failing to show the
		// interstitial changes nothing here.
		_adh_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdFailedToShowFullScreenContent(AdError _adError) {
			}
			
			@Override
			public void onAdDismissedFullScreenContent() {
			}
			
			@Override
			public void onAdShowedFullScreenContent() {
			}
		};
	}
	
	private void initializeLogic() {
		// WebView downloads are handed to whatever app handles ACTION_VIEW for the URL. If no app
		// does, a toast says so.
		webview1.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getApplicationContext(), "No app can open this download", Toast.LENGTH_SHORT).show();
				}
			}
		});
		webview1.loadUrl("https://site.example");
		
		// Each call gives the view a new rounded background, so linear10 ends up with #455A64 from
		// its second call.
		_SX_CornerRadius_card(linear6, "#212121", 30);
		_SX_CornerRadius_card(linear10, "#212121", 30);
		_SX_CornerRadius_card(linear5, "#212121", 30);
		_SX_CornerRadius_card(linear4, "#000000", 30);
		_SX_CornerRadius_card(linear10, "#455A64", 30);
		
		banner = new AdView(this);
		AdRequest adh_ad_request = new AdRequest.Builder().build();
		// Starts the interstitial request; the callback built in initialize shows it when ready.
		InterstitialAd.load(this, _ad_unit_id, adh_ad_request, _adh_interstitial_ad_load_callback);
		
		// Initialize AdBlockerWebView for the webview
		new AdBlockerWebView.init(this).initializeWebView(webview1);
		
		// Set custom WebViewClient to handle ad blocking
		webview1.setWebViewClient(new WEBVIEW1_Client());
	}
	
	// WebViewClient for ad blocking
	private class WEBVIEW1_Client extends WebViewClient {
		
		/**
		 * WebView calls this on a background thread for every resource; URLs the blocker flags get
		 * an empty response instead of a network load, and the rest get the default handling.
		 */
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			// Block ads using AdBlocker
			if (AdBlockerWebView.blockAds(view, url)) {
				return AdBlocker.createEmptyResource();
			}
			return super.shouldInterceptRequest(view, url);
		}
		
		@Override
		public void onPageStarted(WebView _param1, String _param2, Bitmap _param3) {
			super.onPageStarted(_param1, _param2, _param3);
		}
		
		@Override
		public void onPageFinished(WebView _param1, String _param2) {
			super.onPageFinished(_param1, _param2);
		}
	}
	
	//Back Button
	@Override
	public void onBackPressed() {
		// Back walks the WebView history first; only when none is left does it open AppActivity,
		// and finishAffinity then closes this task's activities.
		if (webview1.canGoBack()) {
			webview1.goBack();
		} else{
			navigationIntent.setClass(getApplicationContext(), AppActivity.class);
			startActivity(navigationIntent);
			finishAffinity();
		}
	}
	
	private void loadBannerAd(final AdView adView, final String id) {
		AdRequest adRequest = new AdRequest.Builder().build();
		// Unit id and size are set before loadAd, and the size follows the width of the view's
		// parent.
		adView.setAdUnitId(id);
		adView.setAdSize(getAdSize((View)adView.getParent()));
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				super.onAdFailedToLoad(error);
				// A failed load requests again with the same banner, whose unit id is set once only.
				adView.loadAd(adRequest);
			}
			
			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
			
			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
			}
		});
	}
	
	private AdSize getAdSize(View adView) {
		try {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			// The adaptive size needs a width in dp; a parent not laid out yet reports 0, so the
			// screen width is used, e.g. 1080 px at density 3.0 gives 360 dp.
			int screenWidth = outMetrics.widthPixels;
			float adViewWidth = adView.getWidth();
			
			if (adViewWidth == 0) {
				adViewWidth = screenWidth;
			}
			
			float adWidth = adViewWidth / getResources().getDisplayMetrics().density;
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) adWidth);
		} catch (Exception e) {
			// Fallback banner size
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 300);
		}
	}
	
	/**
	 * Replaces the view's background with a solid rounded rectangle; Color.parseColor throws on an
	 * unparsable color, the radius is truncated to whole pixels, and elevation 5 is in pixels.
	 */
	public void _SX_CornerRadius_card(final View _view, final String _color, final double _value) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int) _value);
		_view.setBackground(gd);
		_view.setElevation(5);
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the screen.
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[0];
	}
	
	@Deprecated
	public int getLocationY(View _v) {
		int _location[] = new int[2];
		_v.getLocationInWindow(_location);
		return _location[1];
	}
	
	@Deprecated
	public int getRandom(int _min, int _max) {
		Random random = new Random();
		// The range is inclusive: for 1 and 6, nextInt(6) yields 0 to 5, shifted to 1 to 6; with
		// _max below _min the bound is not positive and nextInt throws.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		// The sparse array can hold positions mapped to false, so only true entries are copied,
		// each position widened to a double.
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current density, e.g. 16 at density 2.0 gives 32.0.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels() {
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels() {
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	public void _extra() {
	}
	
	/**
	 * These callback and id fields are assigned in onCreate and initialize before initializeLogic
	 * reads them.
	 */
	private String _ad_unit_id;
	private InterstitialAdLoadCallback _adh_interstitial_ad_load_callback;
	
	/**
	 * Holds the last loaded interstitial, assigned in onAdLoaded.
	 */
	private InterstitialAd adh;
	
	private FullScreenContentCallback _adh_full_screen_content_callback;
	AdView madview;
	AdView banner;
}
