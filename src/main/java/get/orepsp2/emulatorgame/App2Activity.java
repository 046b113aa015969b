/*
 * Shows one game's detail screen from text and image extras in the launching Intent, and runs a
 * single button that either downloads the game or plays it. onCreate binds the views and fills
 * them, then picks the "Play" or "Download" state by looking for an .iso or .bin file under
 * Downloads/PS2ISO/ppsspp/<gameName>. Taps start, pause or resume a download through
 * DownloadService. The activity binds that service in onResume and unbinds it in onPause. The
 * service reports back through the DownloadCallback methods, each filtered by gameName and posted
 * to the UI thread, while isDownloading and isPaused mirror its state and decide which branch a
 * tap takes.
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
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * The bound service pushes progress, completion and errors through the DownloadCallback methods
 * for whatever game it is handling, so each handler first drops events whose name differs from
 * this screen's gameName.
 */
public class App2Activity extends AppCompatActivity implements DownloadService.DownloadCallback {
	
	/**
	 * Taken from extra "m1", or "downloaded" when that is null or blank. It names the game's
	 * subfolder and is the key passed to every DownloadService call made here.
	 */
	private String gameName;
/**
 * Read from extra "m6". A tap starts a download only when it is non-null and non-empty.
 */
private String fileUrl;
private FrameLayout customDownloadFrame;
/**
 * Progress is drawn through the level of this view's background drawable, on a 0 to 10000 scale.
 * For example, 45% sets level 4500 and a finished game sets 10000.
 */
private ImageView progressBackground;
private ImageView iconAction;
private ImageView iconCancel;
private TextView textPrimary;
private TextView textSecondary;
private TextView textPercentage;
/**
 * Spinning arc, visible and animated only while a download runs unpaused.
 */
private ImageView arcLine;
	/**
	 * After requesting permissions the click handler returns without doing anything else, so the
	 * user must tap again once access is granted.
	 */
	private static final int STORAGE_PERMISSION_REQUEST_CODE = 100;
	/**
	 * Relative to the public Downloads directory. getGameFolder appends gameName, giving
	 * Downloads/PS2ISO/ppsspp/<gameName>.
	 */
	static final String ROOT_FOLDER = "PS2ISO/ppsspp";
	/**
	 * Set once in onCreate, after gameName has been resolved, and returned by getGameDirectory.
	 */
	public File gameDirectory;
	/**
	 * The local isoFile variables in the click handler, checkIfGameDownloaded and
	 * onDownloadComplete shadow this field, which is written only through setIsoFile.
	 */
	public File isoFile;
	
	
	/**
	 * Reused both by the back press and by the imageview17 tap to open AppActivity.
	 */
	private Intent imb = new Intent();
	private Intent intent = new Intent();
	
	private ScrollView vscroll1;
	private LinearLayout linear1;
	private LinearLayout linear9;
	private ImageView imageview9;
	private LinearLayout linear10;
	private LinearLayout linear13;
	private WebView webview1;
	private LinearLayout linear15;
	private TextView textview8;
	private ImageView imageview17;
	private CircleImageView circleimageview2;
	private TextView textview2;
	private TextView textview6;
	private TextView textview5;
	private TextView textview4;
	private ImageView imageview13;
	private ImageView imageview14;
	private ImageView imageview15;
	private Button button8;
	/**
	 * One builder reused on every linear15 tap. Title, message and button are set again before
	 * each create().
	 */
	private AlertDialog.Builder dialog;
	private AlertDialog.Builder di;
	AdView banner;
	
	/**
	 * Loaded in onCreate with _ad_unit_id_1 and shown as soon as it arrives.
	 */
	private InterstitialAd cmop;
	private InterstitialAdLoadCallback _cmop_interstitial_ad_load_callback;
	private FullScreenContentCallback _cmop_full_screen_content_callback;
	/**
	 * Loaded with _ad_unit_id on each linear15 tap and shown as soon as it arrives.
	 */
	private InterstitialAd fbcmi;
	private InterstitialAdLoadCallback _fbcmi_interstitial_ad_load_callback;
	private FullScreenContentCallback _fbcmi_full_screen_content_callback;
	
		// Danh sách các interstitial ad unit IDs
	private List<String> adUnitIds = Arrays.asList(
	    "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA",
	    "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB"
	);
	
	/**
	 * Used only for the interstitial requested in onCreate.
	 */
	private String _ad_unit_id_1 = "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA"; 
	/**
	 * Used only for the interstitial requested by the button8 tap.
	 */
	private String _ad_unit_id_2 = "ca-app-pub-XXXXXXXXXXXXXXXX/BBBBBBBBBB";
	
	/**
	 * Assigned in onCreate, which runs before any linear15 tap can read it.
	 */
	private String _ad_unit_id;
		/**
		 * Null until the first binding connects, so pause, resume and cancel taps do nothing
		 * before that.
		 */
		private DownloadService downloadService;
/**
 * True between onServiceConnected and onPause or onServiceDisconnected. onDestroy checks it so it
 * does not unbind a second time.
 */
private boolean bound = false;
private Intent serviceIntent;
/**
 * Together with isPaused this selects the tap branch. Not downloading starts a download,
 * downloading and running pauses it, and downloading and paused resumes it.
 */
private boolean isDownloading = false;
private boolean isPaused = false;

/**
 * The same connection object is passed to every bindService and unbindService call in this
 * activity.
 */
private ServiceConnection connection = new ServiceConnection() {
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast expects DownloadService to return its LocalBinder, which only holds for a
        // binding inside the same process.
        DownloadService.LocalBinder binder = (DownloadService.LocalBinder) service;
        downloadService = binder.getService();
        // Registering here is what routes progress to this activity. It happens again on each
        // reconnect after onResume.
        downloadService.setCallback(App2Activity.this);
        bound = true;

        // Khôi phục trạng thái
        if (downloadService.isDownloading(gameName)) {
            isDownloading = true;
            isPaused = downloadService.isPaused(gameName);
            textPrimary.setText(isPaused ? "Paused" : "Downloading...");
            int progress = downloadService.getProgressPercent(gameName);
            textPercentage.setText(progress + "%");
            // Bytes to megabytes, for example 157286400 / 1048576 = 150.00MB.
            double downloadedMB = downloadService.getDownloadedBytes(gameName) / (1024.0 * 1024);
            double totalMB = downloadService.getTotalBytes(gameName) / (1024.0 * 1024);
            textSecondary.setText(String.format("%.2fMB / %.2fMB", downloadedMB, totalMB));
            // The icon shows what the next tap will do: resume when paused, pause when running.
            iconAction.setImageResource(isPaused ? R.drawable.ic_download_play : R.drawable.ic_download_pause);
            iconCancel.setVisibility(View.VISIBLE);
        } else {
            checkIfGameDownloaded(); // Kiểm tra ISO nếu không đang tải
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Called only when the service connection is lost unexpectedly. downloadService keeps its
        // last reference.
        bound = false;
    }
};

@Override
protected void onResume() {
    super.onResume();
    // Paired with the unbind in onPause, so callbacks reach this activity only while it is in the
    // foreground. BIND_AUTO_CREATE creates the service if it is not already running.
    serviceIntent = new Intent(this, DownloadService.class);
    bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
}

@Override
protected void onPause() {
    super.onPause();
    // onResume always binds, so this unbinds even before onServiceConnected has arrived.
    unbindService(connection);
    bound = false;
}
	
	@Override
	protected void onCreate(Bundle _savedInstanceState) {
		super.onCreate(_savedInstanceState);
		setContentView(R.layout.app_2);
		initialize(_savedInstanceState);
		FirebaseApp.initializeApp(this);
			MobileAds.initialize(this);
			_ad_unit_id = "ca-app-pub-XXXXXXXXXXXXXXXX/AAAAAAAAAA";
		
		 AdRequest adRequest1 = new AdRequest.Builder().build();

		    // initialize has already built _cmop_interstitial_ad_load_callback. Moving this load
		    // above that call would pass a null callback.
		    InterstitialAd.load(this, _ad_unit_id_1, adRequest1, _cmop_interstitial_ad_load_callback);
		// Reads views that initialize has just looked up.
		initializeLogic();
		// These download views must be found before the checkIfGameDownloaded branch below sets
		// their text and icons.
		customDownloadFrame = findViewById(R.id.customDownloadFrame);
progressBackground = findViewById(R.id.progressBackground);
iconAction = findViewById(R.id.iconAction);
iconCancel = findViewById(R.id.iconCancel);
textPrimary = findViewById(R.id.textPrimary);
textSecondary = findViewById(R.id.textSecondary);
textPercentage = findViewById(R.id.textPercentage);
arcLine = findViewById(R.id.arc_line);
		
        // Lấy fileUrl từ Intent
        fileUrl = getIntent().getStringExtra("m6");
        gameName = getIntent().getStringExtra("m1");
// With no usable name, the game folder becomes Downloads/PS2ISO/ppsspp/downloaded.
if (gameName == null || gameName.trim().isEmpty()) {
        gameName = "downloaded";
    }
gameDirectory = getGameFolder();
// Kiểm tra trạng thái ban đầu
if (checkIfGameDownloaded()) {
    // An ISO is already present, so the button starts in Play mode and the progress fill is full
    // at level 10000.
    isDownloading = false;
    isPaused = false;
    textPrimary.setText("Play");
    textSecondary.setText("");
    textPercentage.setText("");
    iconAction.setImageResource(R.drawable.ic_play_arrow);
    iconCancel.setVisibility(View.GONE);
    // Layouts without a background drawable skip the level update instead of crashing.
    if (progressBackground.getBackground() != null) {
        progressBackground.getBackground().setLevel(10000);
    }
} else {
    textPrimary.setText("Download");
    iconAction.setImageResource(R.drawable.ic_download);
    iconCancel.setVisibility(View.GONE);
}
// Sự kiện click frame
customDownloadFrame.setOnClickListener(v -> {
	// Only Android 9 and lower are checked for storage permission. Newer versions go straight to
	// the file check.
	if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
			&& ContextCompat.checkSelfPermission(App2Activity.this,
					Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
	ActivityCompat.requestPermissions(App2Activity.this,
			new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE },
			STORAGE_PERMISSION_REQUEST_CODE);
	return;
		}
    // The ISO check runs first on every tap, so a finished file launches the game even if
    // isDownloading is still true.
    File isoFile = findIsoFile(getGameFolder());
    if (isoFile != null && isoFile.exists()) {
        launchPpssppWithIso(isoFile);
        return;
    }
    // A second tap while downloading never reaches this branch, so one tap starts at most one
    // download from here.
    if (!isDownloading && fileUrl != null && !fileUrl.isEmpty()) {
    startDownloadService(fileUrl, gameName);
    isDownloading = true;
    isPaused = false;
    iconAction.setImageResource(R.drawable.ic_download_pause);
    textPrimary.setText("Downloading...");
    iconCancel.setVisibility(View.VISIBLE);
    arcLine.setVisibility(View.VISIBLE);
    Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_arc);
    arcLine.startAnimation(rotation);
} else if (isDownloading && !isPaused) {
    // If the binding has not connected yet, the tap leaves both the state and the UI unchanged.
    if (downloadService != null) {
        downloadService.pauseDownload(gameName);
        isPaused = true;
        iconAction.setImageResource(R.drawable.ic_download_play);
        textPrimary.setText("Paused");
        arcLine.clearAnimation();
        arcLine.setVisibility(View.GONE);
    }
} else if (isDownloading && isPaused) {
    if (downloadService != null) {
        downloadService.resumeDownload(gameName);
        isPaused = false;
        iconAction.setImageResource(R.drawable.ic_download_pause);
        textPrimary.setText("Downloading...");
        arcLine.setVisibility(View.VISIBLE);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate_arc);
        arcLine.startAnimation(rotation);
    }
}
});
// Sự kiện cancel
iconCancel.setOnClickListener(v -> {
    // Cancel acts only once the service reference exists. The icon is visible only during a
    // download.
    if (isDownloading && downloadService != null) {
        downloadService.cancelDownload(gameName);
        Toast.makeText(this, "Download cancelled", Toast.LENGTH_SHORT).show();
        arcLine.clearAnimation();
            arcLine.setVisibility(View.GONE);
        resetDownloadUI();
    }
});
	}
	
	private void initialize(Bundle _savedInstanceState) {
		// Looks up the views and creates the ad callbacks. Everything that reads these fields must
		// run after it.
		vscroll1 = findViewById(R.id.vscroll1);
		linear1 = findViewById(R.id.linear1);
		linear9 = findViewById(R.id.linear9);
		imageview9 = findViewById(R.id.imageview9);
		linear10 = findViewById(R.id.linear10);
		linear13 = findViewById(R.id.linear13);
		webview1 = findViewById(R.id.webview1);
		webview1.getSettings().setJavaScriptEnabled(true);
		webview1.getSettings().setSupportZoom(true);
		linear15 = findViewById(R.id.linear15);
		textview8 = findViewById(R.id.textview8);
		imageview17 = findViewById(R.id.imageview17);
		circleimageview2 = findViewById(R.id.circleimageview2);
		textview2 = findViewById(R.id.textview2);
		textview6 = findViewById(R.id.textview6);
		textview5 = findViewById(R.id.textview5);
		textview4 = findViewById(R.id.textview4);
		imageview13 = findViewById(R.id.imageview13);
		imageview14 = findViewById(R.id.imageview14);
		imageview15 = findViewById(R.id.imageview15);
		button8 = findViewById(R.id.button8);
		dialog = new AlertDialog.Builder(this);
		di = new AlertDialog.Builder(this);
		
		// Setting a WebViewClient keeps link navigation inside the WebView. Both overrides only
		// call super.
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
		
		// Shows the interstitial the moment it loads. A failed load is ignored without any
		// message.
		_cmop_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd loadedAd) {
				cmop = loadedAd;
				cmop.setFullScreenContentCallback(_cmop_full_screen_content_callback);
				if (cmop != null) {
					cmop.show(App2Activity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd cmop hasn't been loaded yet!");
				}
			}
			
			@Override
			public void onAdFailedToLoad(final LoadAdError error) {
			}
		};
		
		// Hides the system bars, requests an interstitial and opens the description dialog from
		// extra "m5". The dialog opens at once, without waiting for the ad.
		linear15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Immersive sticky mode lets the bars reappear briefly on a swipe, then hide
				// again.
				getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				AdRequest adRequest1 = new AdRequest.Builder().build();

				    InterstitialAd.load(App2Activity.this, _ad_unit_id, adRequest1, _fbcmi_interstitial_ad_load_callback); 
				dialog.setTitle("About this game");
				dialog.setMessage(getIntent().getStringExtra("m5"));
				// The empty listener still closes the dialog, because an AlertDialog button
				// dismisses it by default.
				dialog.setPositiveButton("back", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface _dialog, int _which) {
						
					}
				});
				dialog.create().show();
			}
		});
		
		// Opens AppActivity without finishing this screen.
		imageview17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				imb.setClass(getApplicationContext(), AppActivity.class);
				startActivity(imb);
			}
		});
		
		// Plays a press pulse, then loads an interstitial with _ad_unit_id_2. The web page opens
		// only after that ad is dismissed, and if the load or show fails the user sees only a
		// toast.
		button8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View _view) {
				// Tạo animation phóng to
    ScaleAnimation scaleStart = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.7f);
    
    // Scales from 0.9 to 1.0 over 300 ms around a pivot at 50% width and 70% height. setFillAfter
    // keeps the final 1.0 scale.
    scaleStart.setDuration(300);  // Thời gian
    scaleStart.setFillAfter(true); 

    
    // Áp dụng animation cho nút
    button8.startAnimation(scaleStart);  
    
    
		AdRequest adRequest1 = new AdRequest.Builder().build();
			    // Each tap builds a new callback and starts a new load, so repeated taps can queue
			    // several ads.
			    InterstitialAd.load(App2Activity.this, _ad_unit_id_2, adRequest1, new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(InterstitialAd interstitialAd) {
				// Hiển thị quảng cáo khi đã tải xong
				interstitialAd.show(App2Activity.this);

				// Thiết lập callback để theo dõi sự kiện quảng cáo
				interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
					@Override
					public void onAdDismissedFullScreenContent() {
						// Khi người dùng đóng quảng cáo, thực hiện mở trình duyệt
						super.onAdDismissedFullScreenContent();
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ps2iso-blog.example/"));
						startActivity(browserIntent);
					}

					@Override
					public void onAdFailedToShowFullScreenContent(AdError adError) {
						// Xử lý lỗi nếu không hiển thị được quảng cáo
						super.onAdFailedToShowFullScreenContent(adError);
						Toast.makeText(App2Activity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onAdFailedToLoad(LoadAdError adError) {
				// Xử lý lỗi nếu không tải được quảng cáo
				Toast.makeText(App2Activity.this, "Ad failed to load", Toast.LENGTH_SHORT).show();
			}
		});
// This toast appears immediately, before the load finishes. The scaleUp below replaces the
// animation started above on the same view, so the user sees a single 300 ms pulse.
Toast.makeText(App2Activity.this, "An ad is coming up...", Toast.LENGTH_SHORT).show();
			    // Tạo animation phóng to
    ScaleAnimation scaleUp = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, 
        Animation.RELATIVE_TO_SELF, 0.5f, 
        Animation.RELATIVE_TO_SELF, 0.7f);

    scaleUp.setDuration(300);  // Thời gian phóng to
    scaleUp.setFillAfter(true);  // Giữ lại trạng thái sau animation

    // Áp dụng animation phóng to
    button8.startAnimation(scaleUp);
			}
		});
		
		// Same show-on-load pattern as the cmop callback, but for the linear15 tap.
		_fbcmi_interstitial_ad_load_callback = new InterstitialAdLoadCallback() {
			@Override
			public void onAdLoaded(final InterstitialAd loadedAd) {
				fbcmi = loadedAd;
				fbcmi.setFullScreenContentCallback(_fbcmi_full_screen_content_callback);
				if (fbcmi != null) {
					fbcmi.show(App2Activity.this);
				} else {
					SketchwareUtil.showMessage(getApplicationContext(), "Error: InterstitialAd fbcmi hasn't been loaded yet!");
				}
			}
			
			@Override
			public void onAdFailedToLoad(final LoadAdError error) {
			}
		};
		
		// All three handlers are empty, so showing, failing and dismissing this ad change nothing
		// on screen.
		_fbcmi_full_screen_content_callback = new FullScreenContentCallback() {
			@Override
			public void onAdShowedFullScreenContent() {
			}
			
			@Override
			public void onAdFailedToShowFullScreenContent(AdError _adError) {
			}
			
			@Override
			public void onAdDismissedFullScreenContent() {
			}
		};
	}
	
	/**
	 * Fills the detail views from extras: images b1 to b5 through Glide, and texts m1 to m5.
	 */
	private void initializeLogic() {
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setTheme(android.R.style.Theme_Material);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("b1"))).into(circleimageview2);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("b2"))).into(imageview9);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("b3"))).into(imageview13);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("b4"))).into(imageview14);
		Glide.with(getApplicationContext()).load(Uri.parse(getIntent().getStringExtra("b5"))).into(imageview15);
		textview2.setText(getIntent().getStringExtra("m1"));
		textview5.setText(getIntent().getStringExtra("m2"));
		textview4.setText(getIntent().getStringExtra("m3"));
		textview6.setText(getIntent().getStringExtra("m4"));
		textview8.setText(getIntent().getStringExtra("m5"));
		banner = new AdView(this);
	       // Gives button8 a slate background with a 30 px corner radius.
	       _SX_CornerRadius_card(button8, "#455A64", 30);
		
		

	}
	
	@Override
	public void onBackPressed() {
		// Opens AppActivity instead of calling super, so this activity is never finished by the
		// back key.
		imb.setClass(getApplicationContext(), AppActivity.class);
		startActivity(imb);
	}
	

	/**
	 * Replaces the view's whole background with a solid rounded drawable. _value is truncated to
	 * whole pixels, so 30.7 gives 30, and the elevation of 5 px draws a shadow.
	 */
	public void _SX_CornerRadius_card(final View _view, final String _color, final double _value) {
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(Color.parseColor(_color));
		gd.setCornerRadius((int)_value);
		_view.setBackground(gd);
		_view.setElevation(5);
	}
	
		/**
		 * A failed load immediately starts another load of the same banner.
		 */
		private void loadBannerAd(final AdView adView, final String id) {
		AdRequest adRequest = new AdRequest.Builder().build();
		// The unit ID and size must be set before loadAd is called.
		adView.setAdUnitId(id);
		// Sizes the banner from its parent. With no parent the cast passes null, getAdSize catches
		// the resulting exception and falls back to 300 dp.
		adView.setAdSize(getAdSize((View) adView.getParent()));
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(LoadAdError error) {
				super.onAdFailedToLoad(error);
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

	/**
	 * Converts a pixel width to dp for an adaptive anchored banner. For example, 1080 px at
	 * density 2.75 gives 392 dp, and a view not laid out yet (width 0) uses the screen width
	 * instead.
	 */
	private AdSize getAdSize(View view) {
		try {
			DisplayMetrics outMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
			int widthPixels = outMetrics.widthPixels;

			float width = view.getWidth();
			if (width == 0) {
				width = widthPixels;
			}
			float density = getResources().getDisplayMetrics().density;
			int adWidth = (int) (width / density);
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
		} catch (Exception e) {
			// Any failure while measuring falls back to a 300 dp wide banner.
			return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, 300);
		}
	}

	@Deprecated
	public void showMessage(String _s) {
		Toast.makeText(getApplicationContext(), _s, Toast.LENGTH_SHORT).show();
	}
	
	@Deprecated
	public int getLocationX(View _v) {
		// Coordinates are relative to the window, not the whole screen.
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
		// Both ends are inclusive: min 3 and max 5 give nextInt(3) + 3, so 3 to 5. A max below min
		// makes the bound zero or negative, and nextInt then throws IllegalArgumentException.
		return random.nextInt(_max - _min + 1) + _min;
	}
	
	@Deprecated
	public ArrayList<Double> getCheckedItemPositionsToArray(ListView _list) {
		ArrayList<Double> _result = new ArrayList<Double>();
		SparseBooleanArray _arr = _list.getCheckedItemPositions();
		// SparseBooleanArray can keep false entries for unchecked rows, so only keys whose value
		// is true are copied.
		for (int _iIdx = 0; _iIdx < _arr.size(); _iIdx++) {
			if (_arr.valueAt(_iIdx))
			_result.add((double)_arr.keyAt(_iIdx));
		}
		return _result;
	}
	
	@Deprecated
	public float getDip(int _input){
		// For example, 16 dp at density 2.0 returns 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _input, getResources().getDisplayMetrics());
	}
	
	@Deprecated
	public int getDisplayWidthPixels(){
		return getResources().getDisplayMetrics().widthPixels;
	}
	
	@Deprecated
	public int getDisplayHeightPixels(){
		return getResources().getDisplayMetrics().heightPixels;
	}
	
	/**
	 * Starting the service, not just binding it, keeps the download running after onPause unbinds.
	 * On Android 8 and later, startForegroundService requires the service to enter the foreground
	 * shortly after it starts.
	 */
	private void startDownloadService(String fileUrl, String gameName) {
    serviceIntent = new Intent(this, DownloadService.class);
    serviceIntent.putExtra("downloadUrl", fileUrl);
    serviceIntent.putExtra("gameName", gameName); // Truyền gameName

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        startForegroundService(serviceIntent);
    } else {
        startService(serviceIntent);
    }

    bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
}

	/**
	 * Returns the button to its initial Download state. The progress background level is not
	 * changed here.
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
	  * True only when the game folder holds a regular .iso or .bin file.
	  */
	 private boolean checkIfGameDownloaded() {
        File gameFolder = getGameFolder();
        File isoFile = findIsoFile(gameFolder);
        return isoFile != null && isoFile.exists();
    }
	
	/**
	 * Depends on gameName, so it gives the intended folder only after onCreate has resolved that
	 * name.
	 */
	private File getGameFolder() {
        File downloadsFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File rootFolder = new File(downloadsFolder, ROOT_FOLDER);
        return new File(rootFolder, gameName);
    }
	
	/**
	 * Checks that the package in PPSSPP_PACKAGE is installed and, if not, opens its store page
	 * instead. Any other failure, such as the FileProvider throwing IllegalArgumentException for a
	 * path outside its configured roots, ends in the "Cannot open game" toast.
	 */
	public void launchPpssppWithIso(File isoFile) {
    final String PPSSPP_PACKAGE = "org.ppsspp.ppsspp";
    PackageManager pm = this.getPackageManager();
    try {
        pm.getPackageInfo(PPSSPP_PACKAGE, PackageManager.GET_ACTIVITIES);
        // The authority is "<app package>.provider" and must match the provider declared for this
        // app.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", isoFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // A name ending in .bin is sent as application/octet-stream, and anything else as
        // application/x-iso.
        String mimeType = isoFile.getName().toLowerCase().endsWith(".bin") ? "application/octet-stream" : "application/x-iso";
        intent.setDataAndType(uri, mimeType);
        // The read grant lets the emulator open the content URI without storage permission of its
        // own.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setPackage(PPSSPP_PACKAGE);
        this.startActivity(intent);
    } catch (PackageManager.NameNotFoundException e) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PPSSPP_PACKAGE));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    } catch (Exception e) {
        Toast.makeText(this, "Cannot open game", Toast.LENGTH_SHORT).show();
        e.printStackTrace();
        Log.d("Errortest", e.toString());
    }
}
	// Function to find the ISO file in the given directory
public File findIsoFile(File gameFolder) {
    if (gameFolder.exists() && gameFolder.isDirectory()) {
        File[] files = gameFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                String fname = file.getName().toLowerCase();
                if (file.isFile() && (fname.endsWith(".iso") || fname.endsWith(".bin"))) {
                    return file;
                }
            }
        }
    }
    return null;
}

	
	
	@Override
	public void onProgressUpdate(String downloadingGameName, int progress, long downloaded, long total) {
    if (!gameName.equals(downloadingGameName)) return;
    runOnUiThread(() -> {
        textPrimary.setText("Downloading...");
        textSecondary.setText(String.format("%.2fMB / %.2fMB", downloaded / (1024.0 * 1024), total / (1024.0 * 1024)));
        textPercentage.setText(progress + "%");
        if (progressBackground.getBackground() != null) {
            progressBackground.getBackground().setLevel(progress * 100);
        }
    });
}

	@Override
	public void onDownloadComplete(String downloadingGameName) {
    if (!gameName.equals(downloadingGameName)) return;
    runOnUiThread(() -> {
        File gameFolder = getGameFolder();
        File isoFile = findIsoFile(gameFolder);
        if (isoFile != null && isoFile.exists()) {
            isDownloading = false;
            isPaused = false;
            textPrimary.setText("Play");
            textSecondary.setText("");
            textPercentage.setText("");
            iconAction.setImageResource(R.drawable.ic_play_arrow);
            iconCancel.setVisibility(View.GONE);
            if (progressBackground.getBackground() != null) {
                progressBackground.getBackground().setLevel(10000);
            }
            arcLine.clearAnimation();
            arcLine.setVisibility(View.GONE);
        } else {
            resetDownloadUI();
        }
        Toast.makeText(this, gameName + " download complete", Toast.LENGTH_SHORT).show();
    });
}

	@Override
	public void onDownloadError(String downloadingGameName, String error) {
    if (!gameName.equals(downloadingGameName)) return;
    runOnUiThread(() -> {
        Toast.makeText(this, "Download Error", Toast.LENGTH_LONG).show();
        resetDownloadUI();
    });
}
	
	@Override
protected void onDestroy() {
    super.onDestroy();
    if (downloadService != null) {
        downloadService.removeCallback(this);
    }
    if (bound) {
        unbindService(connection);
        bound = false;
    }
}

/**
 * Null until onCreate has set it.
 */
public File getGameDirectory() {
    return gameDirectory;
}

public void setIsoFile(File isoFile) {
    this.isoFile = isoFile;
}
	
	public void _extra() {
	}
	
}
