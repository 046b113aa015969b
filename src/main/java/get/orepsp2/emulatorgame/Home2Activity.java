/*
 * Shows one game's detail screen and manages getting that game's disc image onto the device and
 * handing off to an external emulator. Text and image sources come from the launching intent's
 * "t1"–"t6" and "k1"–"k5" extras, and ad requests are issued from button taps and at startup. A
 * single tappable frame acts as a state machine over isDownloading and isPaused: it asks for
 * storage permission, launches the emulator when an image is already on disk, and otherwise
 * starts, pauses or resumes a DownloadService2 job keyed by the game name. The service is bound in
 * onResume and unbound in onPause, and it reports back through the DownloadCallback methods, which
 * filter on gameName and update the views on the UI thread.
 */
package get.orepsp2.emulatorgame;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.FirebaseApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Implements DownloadService2.DownloadCallback so the bound service can push progress, completion
 * and errors to this screen; every callback compares the game name it is given with this screen's
 * gameName and ignores the rest.
 */
public class Home2Activity extends AppCompatActivity implements DownloadService2.DownloadCallback {
		
	private Intent intent = new Intent();
	
	private ImageView imageview9;
	private WebView webview1;
	private LinearLayout lin_ad;
	private LinearLayout linear15;
	private TextView textview8;
	private ImageView imageview17;
	private CircleImageView circleimageview2;
	private TextView textview2;
	private TextView textview6;
	private TextView textview5;
	private TextView textview4;
	private Button button4;
	private Button button8;
	private ImageButton buttonNew;
	private LinearLayout linear14;
	private ImageView imageview13;
	private ImageView imageview14;
	private ImageView imageview15;
	private ImageView imageview16;
	private TextView textview7;
	
	private AlertDialog.Builder dailog;
	private Intent in = new Intent();
	private AlertDialog.Builder dd;
	
	/**
	 * Holds the interstitial delivered to the shared load callback, which shows it as soon as it
	 * arrives.
	 */
	private com.google.android.gms.ads.interstitial.InterstitialAd cmop;
	private com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback _cmop_interstitial_ad_load_callback;
	/**
	 * Set in onCreate and used by the imageview17 tap to request a new interstitial through the
	 * shared callback.
	 */
	private String _ad_unit_id;
	private com.google.android.gms.ads.FullScreenContentCallback _cmop_full_screen_content_callback;
	
	private List<String> adUnitIds = Arrays.asList(
		"ca-app-pub-0000000000000000/0000000001",
		"ca-app-pub-0000000000000000/0000000002"
	);
	private String _ad_unit_id_1 = "ca-app-pub-0000000000000000/0000000001";
	private String _ad_unit_id_2 = "ca-app-pub-0000000000000000/0000000002";
	
	/**
	 * The download control views below are looked up in onCreate after initializeLogic, so nothing
	 * may touch them before that point in onCreate.
	 */
	private FrameLayout customDownloadFrame;
	private ImageView progressBackground;
	private ImageView iconAction;
	private ImageView iconCancel;
	private TextView textPrimary;
	private TextView textSecondary;
	private TextView textPercentage;
	private ImageView arcLine;
	
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 100;
	
	/**
	 * Relative to the public Downloads directory; getGameFolder appends the game name under it.
	 */
	static final String ROOT_FOLDER = "PS2ISO/ppss22";
	
	/**
	 * Assigned once in onCreate from getGameFolder and returned by getGameDirectory.
	 */
	public File gameDirectory;
	/**
	 * Only written through setIsoFile; the frame click listener declares its own local isoFile and
	 * does not use this field.
	 */
	public File isoFile;


	/**
	 * Download URL from the "t6" extra; when it is null or empty, tapping the frame cannot start a
	 * download.
	 */
	private String fileUrl ;
	/**
	 * Key shared with DownloadService2 for every query and command, and part of the on-disk folder
	 * path; never null after onCreate.
	 */
	private String gameName ;	
	private DownloadService2 downloadService2;
	private Intent serviceIntent;
	/**
	 * True only between onServiceConnected and an unbind or disconnect; onDestroy uses it to avoid
	 * unbinding twice.
	 */
	private boolean bound = false;
	/**
	 * Together with isPaused this selects the frame tap's action: not downloading starts,
	 * downloading and not paused pauses, downloading and paused resumes.
	 */
	private boolean isDownloading = false;
	private boolean isPaused = false;

	/**
	 * Receives the service binder, registers this activity as the callback and brings the UI in
	 * line with the service's state, because the service can keep downloading while this screen is
	 * paused or recreated.
	 */
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			DownloadService2.LocalBinder binder = (DownloadService2.LocalBinder) service;
			downloadService2 = binder.getService();
			downloadService2.setCallback(Home2Activity.this);
			bound = true;

			// Restore the UI of a download that is still running in the service
			if (downloadService2.isDownloading(gameName)) {
				isDownloading = true;
				isPaused = downloadService2.isPaused(gameName);

				textPrimary.setText(isPaused ? "Paused" : "Downloading...");
				int progress = downloadService2.getProgressPercent(gameName);
				textPercentage.setText(progress + "%");

				// Bytes are divided by 1024 × 1024, so 52,428,800 downloaded bytes shows as
				// 50.00MB.
				double dl = (double) downloadService2.getDownloadedBytes(gameName) / (1024 * 1024);
				double total = (double) downloadService2.getTotalBytes(gameName) / (1024 * 1024);
				textSecondary.setText(String.format("%.2fMB / %.2fMB", dl, total));

				iconAction.setImageResource(isPaused ? R.drawable.ic_download_play : R.drawable.ic_download_pause);
				iconCancel.setVisibility(View.VISIBLE);
			} else {
				// Called only to refresh state; its boolean result is ignored here.
				checkIfGameDownloaded();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			// Only the flag is cleared; downloadService2 keeps its last reference.
			bound = false;
		}
	};


	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.home_2);
		// initialize must run first: it finds the views and builds the shared ad callbacks that
		// the load call below and initializeLogic depend on.
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
		com.google.android.gms.ads.MobileAds.initialize(this);
		
		_ad_unit_id = "ca-app-pub-0000000000000000/0000000001";
		com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
		// Requests an interstitial with the first unit id; the shared callback shows it as soon as
		// it loads.
		InterstitialAd.load(this,_ad_unit_id_1, adRequest, _cmop_interstitial_ad_load_callback);
		
		initializeLogic();
			customDownloadFrame = findViewById(R.id.customDownloadFrame);
progressBackground = findViewById(R.id.progressBackground);
iconAction = findViewById(R.id.iconAction);
iconCancel = findViewById(R.id.iconCancel);
textPrimary = findViewById(R.id.textPrimary);
textSecondary = findViewById(R.id.textSecondary);
textPercentage = findViewById(R.id.textPercentage);
arcLine = findViewById(R.id.arc_line);

// Data from intent
fileUrl = getIntent().getStringExtra("t6");
gameName = getIntent().getStringExtra("t1");
// A null or blank name falls back to "downloaded", so every nameless game shares one folder and
// one service key.
if (gameName == null || gameName.trim().isEmpty()) gameName = "downloaded";
gameDirectory = getGameFolder();


// App بدأ طبيعي
if (checkIfGameDownloaded()) {
	isDownloading = false;
	isPaused = false;

	textPrimary.setText("Play");
	textSecondary.setText("");
	textPercentage.setText("");
	iconAction.setImageResource(R.drawable.ic_play_arrow);
	iconCancel.setVisibility(View.GONE);

	if (progressBackground.getBackground() != null)
		progressBackground.getBackground().setLevel(10000);
} else {
	textPrimary.setText("Download");
	iconAction.setImageResource(R.drawable.ic_download);
	iconCancel.setVisibility(View.GONE);
}


// Each tap runs exactly one branch, in order: permission request, launch an existing image, or
// start, pause or resume the download.
customDownloadFrame.setOnClickListener(v -> {
	// أولاً: تحقق من الصلاحيات
	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
			ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

		ActivityCompat.requestPermissions(this, new String[]{
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE
		}, STORAGE_PERMISSION_REQUEST_CODE);
		// Returning here means the user must tap again once permission is granted; the request
		// itself does not continue the flow.
		return;
	}

	// ثانياً: تحقق إذا الملف موجود فعلاً
	File folder = getGameFolder();
	File isoFile = findIsoFile(folder);
	// A file already on disk always wins, so a finished game is never downloaded again.
	if (isoFile != null && isoFile.exists()) {
		launchPcsx3WithIso(isoFile);
		return; // ⬅️ مهم جداً لمنع التحميل
	}

	// ثالثاً: إذا الملف غير موجود، ابدأ أو تحكم بالتحميل
	if (!isDownloading && fileUrl != null && !fileUrl.isEmpty()) {
		// تحميل جديد
		startDownloadService2(fileUrl, gameName);
		// The flags are set at once, before the service binds, so a second quick tap is treated as
		// a pause request.
		isDownloading = true;
		isPaused = false;
		iconAction.setImageResource(R.drawable.ic_download_pause);
		textPrimary.setText("Downloading...");
		iconCancel.setVisibility(View.VISIBLE);
		// تشغيل لفة بطيئة
		arcLine.setVisibility(View.VISIBLE);
		Animation rotate = AnimationUtils.loadAnimation(Home2Activity.this, R.anim.rotate_arc);
		arcLine.startAnimation(rotate);

	} else if (isDownloading && !isPaused) {
		// إيقاف مؤقت
		if (downloadService2 != null) {
			downloadService2.pauseDownload(gameName);
			isPaused = true;
			iconAction.setImageResource(R.drawable.ic_download_play);
			textPrimary.setText("Paused");
			arcLine.clearAnimation();
			arcLine.setVisibility(View.GONE);
		}
	} else if (isDownloading && isPaused) {
		// استئناف
		if (downloadService2 != null) {
			downloadService2.resumeDownload(gameName);
			isPaused = false;
			iconAction.setImageResource(R.drawable.ic_download_pause);
			textPrimary.setText("Downloading...");
			arcLine.setVisibility(View.VISIBLE);
			Animation rotate = AnimationUtils.loadAnimation(Home2Activity.this, R.anim.rotate_arc);
			arcLine.startAnimation(rotate);
		}
	}
});

// Ignored when no download is running or the service is not bound; otherwise it cancels the job in
// the service and returns the control to its "Download" state.
iconCancel.setOnClickListener(v -> {
	if (!isDownloading || downloadService2 == null) return;
	downloadService2.cancelDownload(gameName);
	
	Toast.makeText(this, "Download cancelled", Toast.LENGTH_SHORT).show();
	arcLine.clearAnimation();
	arcLine.setVisibility(View.GONE);
	resetDownloadUI();
	
});
		
	}
	
	/**
	 * Binds the general page views and sets up the click listeners and the shared interstitial
	 * callbacks; must run before initializeLogic and before any ad load that passes
	 * _cmop_interstitial_ad_load_callback.
	 */
	private void initialize(Bundle _savedInstanceState) {
		imageview9 = findViewById(R.id.imageview9);
		webview1 = findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		lin_ad = findViewById(R.id.lin_ad);
		linear15 = findViewById(R.id.linear15);
		textview8 = findViewById(R.id.textview8);
		imageview17 = findViewById(R.id.imageview17);
		circleimageview2 = findViewById(R.id.circleimageview2);
		textview2 = findViewById(R.id.textview2);
		textview6 = findViewById(R.id.textview6);
		textview5 = findViewById(R.id.textview5);
		textview4 = findViewById(R.id.textview4);
		button4 = findViewById(R.id.button4);
		button8 = findViewById(R.id.button8);
		linear14 = findViewById(R.id.linear14);
		imageview13 = findViewById(R.id.imageview13);
		imageview14 = findViewById(R.id.imageview14);
		imageview15 = findViewById(R.id.imageview15);
		imageview16 = findViewById(R.id.imageview16);
		textview7 = findViewById(R.id.textview7);
		dailog = new AlertDialog.Builder(this);
		dd = new AlertDialog.Builder(this);
		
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
		
		// Opens a dialog with the "t5" description and hides the navigation bar first.
		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				dd.setTitle("About this game");
				dd.setMessage(getIntent().getStringExtra("t5"));
				// The button has an empty handler; the builder's default behaviour closes the
				// dialog.
				dd.setPositiveButton("back", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
					}
				});
				dd.create().show();
			}
		});
		
		// Opens HomeActivity, then requests another interstitial through the shared callback,
		// which shows it as soon as it loads.
		imageview17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				in.setClass(getApplicationContext(), HomeActivity.class);
				startActivity(in);
				com.google.android.gms.ads.AdRequest _ad = new com.google.android.gms.ads.AdRequest.Builder().build();
				InterstitialAd.load(Home2Activity.this, _ad_unit_id, _ad, _cmop_interstitial_ad_load_callback);
			}
		});
		
		button4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Replaces the WebView's download listener so any download the page starts is
				// handed to an external app through ACTION_VIEW.
				webview1.setDownloadListener(new DownloadListener() {
					@Override
					public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
						
						// Open the URL in a browser or any external app
						Intent browserIntent = new Intent(Intent.ACTION_VIEW);
						browserIntent.setData(android.net.Uri.parse(url));
						startActivity(browserIntent);
					}
				});
				
				// Scales the button from 90% to full size around a pivot at half its width and 70%
				// of its height; with fill-after it stays at full size.
				android.view.animation.ScaleAnimation anim = new android.view.animation.ScaleAnimation(
						0.9f, 1.0f, // X scale: from 0.9 → 1.0
						0.9f, 1.0f, // Y scale: from 0.9 → 1.0
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f
				);
				anim.setDuration(300);             // مدة التأثير (300 ملي ثانية)
				anim.setFillAfter(true);           // الحفاظ على الحجم بعد انتهاء الأنيميشن
				button4.startAnimation(anim);   // تنفيذ على الزر
				Toast.makeText(Home2Activity.this, "An ad is coming up...", Toast.LENGTH_SHORT).show();
				
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
				// Asks for an interstitial with the second unit id; every outcome (dismissed,
				// failed to show, failed to load) ends by opening the "t6" URL with ACTION_VIEW.
				InterstitialAd.load(Home2Activity.this, _ad_unit_id_2, adRequest,
						new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
								interstitialAd.show(Home2Activity.this); // الإعلان جاهز، عرضه
								// The callback is attached after show is called on the ad.
								interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
									
									@Override
									public void onAdDismissedFullScreenContent() {
										super.onAdDismissedFullScreenContent();
										Intent browserIntent = new Intent(Intent.ACTION_VIEW);
										String gameUrl = getIntent().getStringExtra("t6");  // نفس الرابط
										browserIntent.setData(android.net.Uri.parse(gameUrl));
										startActivity(browserIntent);
										// بعد إغلاق الإعلان، شغل اللعبة
										
									}
									
									@Override
									public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
										super.onAdFailedToShowFullScreenContent(adError);
										Toast.makeText(Home2Activity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
										// عند فشل العرض، شغل اللعبة مباشرة
										Intent browserIntent = new Intent(Intent.ACTION_VIEW);
										String gameUrl = getIntent().getStringExtra("t6");  // نفس الرابط
										browserIntent.setData(android.net.Uri.parse(gameUrl));
										startActivity(browserIntent);
									}
								});
							}
							
							@Override
							public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
								Toast.makeText(Home2Activity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
								// إذا فشل التحميل، شغل اللعبة مباشرة
								Intent browserIntent = new Intent(Intent.ACTION_VIEW);
								String gameUrl = getIntent().getStringExtra("t6");  // نفس الرابط
								browserIntent.setData(android.net.Uri.parse(gameUrl));
								startActivity(browserIntent);
							}
						});
			

			}
		});
		
		// Like button4, but after a dismissed ad it opens a fixed site instead of the game URL;
		// when the ad fails to load or show, only a toast appears.
		button8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				android.view.animation.ScaleAnimation anim = new android.view.animation.ScaleAnimation(
						0.9f, 1.0f, // X scale: from 0.9 → 1.0
						0.9f, 1.0f, // Y scale: from 0.9 → 1.0
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f
				);
				anim.setDuration(300);             // مدة التأثير (300 ملي ثانية)
				anim.setFillAfter(true);           // الحفاظ على الحجم بعد انتهاء الأنيميشن
				button8.startAnimation(anim);   // تنفيذ على الزر
				com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
				InterstitialAd.load(Home2Activity.this, _ad_unit_id_2, adRequest,
						new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
							@Override
							public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
								interstitialAd.show(Home2Activity.this); // الإعلان جاهز، عرضه
								interstitialAd.setFullScreenContentCallback(new com.google.android.gms.ads.FullScreenContentCallback() {
									
									@Override
									public void onAdDismissedFullScreenContent() {
										super.onAdDismissedFullScreenContent();
										Intent browserIntent = new Intent(Intent.ACTION_VIEW);
										String gameUrl = "https://ps2-games.example/";
										browserIntent.setData(android.net.Uri.parse(gameUrl));
										startActivity(browserIntent);
										
									}
									
									@Override
									public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {
										super.onAdFailedToShowFullScreenContent(adError);
										Toast.makeText(Home2Activity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
									}
								});
							}
							
							@Override
							public void onAdFailedToLoad(@NonNull com.google.android.gms.ads.LoadAdError loadAdError) {
								Toast.makeText(Home2Activity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
							}
						});
				Toast.makeText(Home2Activity.this, "An ad is coming up...", Toast.LENGTH_SHORT).show();
				android.view.animation.ScaleAnimation anim1 = new android.view.animation.ScaleAnimation(
						0.9f, 1.0f, // X scale: from 0.9 → 1.0
						0.9f, 1.0f, // Y scale: from 0.9 → 1.0
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.5f,
						android.view.animation.Animation.RELATIVE_TO_SELF, 0.7f
				);
				anim1.setDuration(300);             // مدة التأثير (300 ملي ثانية)
				anim1.setFillAfter(true);           // الحفاظ على الحجم بعد انتهاء الأنيميشن
				// Starting anim1 on the same view replaces the animation started earlier in this
				// handler, so one 300 ms scale effect is seen.
				button8.startAnimation(anim1);   // تنفيذ على الزر
			}
		});
		
		// Shared by the onCreate load and the imageview17 tap: it stores the ad in cmop, attaches
		// the full-screen callback and shows it at once.
		_cmop_interstitial_ad_load_callback = new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd _param1) {
				cmop = _param1;
				cmop.setFullScreenContentCallback(_cmop_full_screen_content_callback);
				if (cmop != null) {
					cmop.show(Home2Activity.this);
				}
				else {
					// SketchwareUtil.showMessage is called with an error text here.
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd cmop hasn't been loaded yet!");
				}
			}
			
			@Override
			public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError _param1) {
			}
		};
		
		// Every full-screen event is handled with an empty body, so dismissing or failing an ad
		// started through the shared callback has no further effect.
		_cmop_full_screen_content_callback = new com.google.android.gms.ads.FullScreenContentCallback() {
			@Override
			public void onAdDismissedFullScreenContent() {
			}
			
			@Override
			public void onAdShowedFullScreenContent() {
			}
			
			@Override
			public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError _param1) {
			}
		};
	}
	
	/**
	 * Loads the five "k" extras as image URIs with Glide, fills the text views from "t1" to "t5",
	 * then sets up the banner and rounds the two buttons.
	 */
	private void initializeLogic() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setTheme(android.R.style.Theme_Material);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("k1"))).into(circleimageview2);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("k2"))).into(imageview9);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("k3"))).into(imageview13);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("k4"))).into(imageview14);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("k5"))).into(imageview15);
		textview2.setText(getIntent().getStringExtra("t1"));
		textview5.setText(getIntent().getStringExtra("t2"));
		textview4.setText(getIntent().getStringExtra("t3"));
		textview6.setText(getIntent().getStringExtra("t4"));
		textview8.setText(getIntent().getStringExtra("t5"));
		// The banner is added to lin_ad before loading so that getAdSize can read its parent's
		// width.
		banner = new AdView(this);
lin_ad.addView(banner);

// The listener is never removed, but the flag limits the banner load to the first layout pass,
// when lin_ad has a measured width.
lin_ad.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	private boolean initialLayoutComplete_banner = false;
	
	@Override
	public void onGlobalLayout() {
		if (!initialLayoutComplete_banner) {
			initialLayoutComplete_banner = true;
			
			loadBannerAd(banner, "ca-app-pub-0000000000000000/0000000003");
		}
	}
});
// Each button gets a 30 px rounded background: red for button4 and dark blue-grey for button8.
_SX_CornerRadius_card(button4, "#F44336", 30);
_SX_CornerRadius_card(button8, "#455A64", 30);
	}
	
	@Override
	public void onBackPressed() {
		in.setClass(getApplicationContext(), HomeActivity.class);
		startActivity(in);
	}
	public void _extra () {
		
	}
	/**
	 * Replaces the view's background with a solid GradientDrawable; parseColor throws
	 * IllegalArgumentException for a malformed colour string, and the radius is cut to an int
	 * before use.
	 */
	public void _SX_CornerRadius_card(final View _view, final String _color, final double _value) {
		android.graphics.drawable.GradientDrawable gd = new android.graphics.drawable.GradientDrawable();
		gd.setColor(android.graphics.Color.parseColor(_color)); 
		gd.setCornerRadius((int)_value); 
		_view.setBackground(gd);
		 // setElevation takes pixels, so 5 here is 5 px and not 5 dp.
		 _view.setElevation(5); 
	}
	
	
	
	AdView banner;
	
	/**
	 * Sets the unit id and an adaptive size from the parent's width, then loads; the listener is
	 * attached after loadAd is called.
	 */
	private void loadBannerAd(final AdView ad, final String unitId) {
		AdRequest adRequest = new AdRequest.Builder().build();
		ad.setAdUnitId(unitId);
		ad.setAdSize(getAdSize(((View)ad.getParent())));
		ad.loadAd(adRequest);
		ad.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
				super.onAdFailedToLoad(adError);
				// Each load failure immediately loads the same banner again, with no delay or
				// limit. Its unit id and size can only be set once.
				ad.loadAd(adRequest);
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
	/**
	 * Converts the ad container's width from pixels to dp for the adaptive banner, e.g. 1080 px at
	 * density 3.0 gives 360 dp.
	 */
	private AdSize getAdSize(View ad) {
		try {

			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			int _widthReal = displayMetrics.widthPixels;
			float widthPixels = ad.getWidth();
			// Before layout the container width is 0, so the full screen width in pixels is used
			// instead.
			if (widthPixels == 0) widthPixels = _widthReal;
			float density = getResources().getDisplayMetrics().density;
			int adWidth = (int) (widthPixels / density);
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		}
		catch (Exception e) {
			// Any exception while measuring falls back to a 300 dp wide adaptive banner.
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 300);
		}
	}
	
	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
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
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input) {
		// Converts dp to pixels with the current display metrics, e.g. 16 dp at density 2.0 gives
		// 32.0.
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
	/**
	 * Opens the emulator package when a launch intent resolves, otherwise its store page; it takes
	 * no file and passes no path to the app.
	 */
	public void launchPpss22WithIso() {
		Toast.makeText(getApplicationContext(), "launching PPSS22 Emulator", Toast.LENGTH_SHORT).show();
		final String PACKAGE_NAME = "com.ppss22.emulator";
		
		// تحقق أولاً هل التطبيق مثبت
		Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
		
		if (launchIntent != null) {
			//  التطبيق مثبت → افتحه مباشرة
			startActivity(launchIntent);
		} else {
			//  التطبيق غير مثبت → افتح صفحته في المتجر
			Intent playStoreIntent = new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)
			);
			startActivity(playStoreIntent);
		}
	}
	
	
	
	@Override
	protected void onResume() {
	    super.onResume();
	    serviceIntent = new Intent(this, DownloadService2.class);
	    bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
	}

	@Override
	protected void onPause() {
	    super.onPause();
	    // onResume always binds, so this unbinds even before onServiceConnected has arrived.
	    unbindService(connection);
	    bound = false;
	}

/**
 * Starts the service with the URL and game name as extras so it outlives this screen, then binds
 * so progress callbacks reach this activity.
 */
private void startDownloadService2(String downloadUrl, String gameName) {
    serviceIntent = new Intent(this, DownloadService2.class);
	serviceIntent.putExtra("downloadUrl", downloadUrl);
	serviceIntent.putExtra("gameName", gameName);
    
    // From API 26 a background start must go through startForegroundService, and the service is
    // then required to call startForeground soon after.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(serviceIntent);
    } else {
        startService(serviceIntent);
    }
    
    bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
}

		

	/**
	 * Returns flags, labels, icons and the spinning arc to the idle "Download" state; used after
	 * cancel, error, or a completed download with no image found.
	 */
	private void resetDownloadUI() {
	    isDownloading = false;
	    isPaused = false;

	    textPrimary.setText("Download");
	    textSecondary.setText("");
	    textPercentage.setText("");
	    iconAction.setImageResource(R.drawable.ic_download);
	    iconCancel.setVisibility(View.GONE);

	    arcLine.clearAnimation();
	    arcLine.setVisibility(View.GONE);
	}
	/**
	 * Done purely on disk: true only when the game folder holds a .iso or .bin file.
	 */
	private boolean checkIfGameDownloaded() {
	    File folder = getGameFolder();
	    File iso = findIsoFile(folder);
	    return (iso != null && iso.exists());
	}
	
	/**
	 * Builds Downloads/PS2ISO/ppss22/<gameName>; with the fallback name this is
	 * Downloads/PS2ISO/ppss22/downloaded.
	 */
	private File getGameFolder() {
	    File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	    File psFolder = new File(downloads, ROOT_FOLDER);
	    return new File(psFolder, gameName);
	}


/**
 * Shows the expected folder in a long toast, then opens the emulator package when a launch intent
 * resolves, otherwise its store page; the iso argument is not passed to the app.
 */
public void launchPcsx3WithIso(File iso) {
	Toast.makeText(getApplicationContext(), "Path: Downloads/PS2ISO/ppss22", Toast.LENGTH_LONG).show();
	final String PACKAGE_NAME = "com.pcsx3.app";
	
	// تحقق أولاً هل التطبيق مثبت
	Intent launchIntent = getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
	
	if (launchIntent != null) {
		//  التطبيق مثبت → افتحه مباشرة
		startActivity(launchIntent);
	} else {
		//  التطبيق غير مثبت → افتح صفحته في المتجر
		Intent playStoreIntent = new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + PACKAGE_NAME)
			);
		startActivity(playStoreIntent);
	}
}

    /**
     * Returns the first regular file whose lower-cased name ends in ".iso" or ".bin", or null when
     * the folder is missing, not a directory or cannot be listed; listFiles order is not defined,
     * so with several images any of them may be returned.
     */
    public File findIsoFile(File folder) {
        if (!folder.exists() || !folder.isDirectory()) return null;

        File[] files = folder.listFiles();
        if (files == null) return null;

        for (File f : files) {
            String name = f.getName().toLowerCase();

            if (!f.isFile()) continue;

            if (name.endsWith(".iso") || name.endsWith(".bin")) {
                return f;
            }
        }

        return null;
    }


@Override
public void onProgressUpdate(String gameNameFromCallback, int percent, long downloaded, long total) {
    // تحقق من أن اسم اللعبة مطابق
    if (!gameName.equals(gameNameFromCallback)) return;

    runOnUiThread(() -> {
        textPrimary.setText("Downloading...");

        double mbDownloaded = (double) downloaded / (1024 * 1024);
        double mbTotal = (double) total / (1024 * 1024);

        textSecondary.setText(String.format("%.2fMB / %.2fMB", mbDownloaded, mbTotal));
        textPercentage.setText(percent + "%");

        if (progressBackground.getBackground() != null)
            progressBackground.getBackground().setLevel(percent * 100);
    });
}

@Override
public void onDownloadComplete(String gameNameFromCallback) {
    if (!gameName.equals(gameNameFromCallback)) return;

    runOnUiThread(() -> {
        File folder = getGameFolder();
        File checkIso = findIsoFile(folder);

        if (checkIso != null && checkIso.exists()) {
            isDownloading = false;
            isPaused = false;

            textPrimary.setText("Play");
            textSecondary.setText("");
            textPercentage.setText("");
            iconAction.setImageResource(R.drawable.ic_play_arrow);
            iconCancel.setVisibility(View.GONE);
            if (progressBackground.getBackground() != null)
                progressBackground.getBackground().setLevel(10000);
				arcLine.clearAnimation();
				arcLine.setVisibility(View.GONE);

        } else {
            resetDownloadUI();
        }

        // The completion toast is shown in both outcomes, even when no image was found.
        Toast.makeText(this, gameName + " " + "download complete", Toast.LENGTH_SHORT).show();
    });
}

@Override
public void onDownloadError(String gameNameFromCallback, String message) {
    if (!gameName.equals(gameNameFromCallback)) return;

    runOnUiThread(() -> {
        Toast.makeText(this, "Download Error", Toast.LENGTH_LONG).show();
        resetDownloadUI();
    });
}

@Override
protected void onDestroy() {
    super.onDestroy();
    if (downloadService2 != null) {
        downloadService2.removeCallback(this);
    }
    if (bound) {
        unbindService(connection);
        bound = false;
    }
}

    // الحصول على مسار اللعبة
    public File getGameDirectory() {
        return gameDirectory;
    }

    // تعيين مسار iso لكل لعبة
    public void setIsoFile(File iso) {
        this.isoFile = iso;
    }
}
