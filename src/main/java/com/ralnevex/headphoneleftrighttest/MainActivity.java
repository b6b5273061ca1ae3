/*
 * Runs a single screen for testing headphones and microphones. Two image buttons play bundled
 * tones while held, record and play buttons are wired to click handlers, startRecording captures
 * microphone audio to a cache file, and two text views report the connected output and input
 * devices. onCreate sets everything up in a fixed order: cached subscription flag, launch counting
 * for an in-app review, update check, network check, billing clients, ads, privacy consent,
 * sounds, then the Bluetooth permission check. Subscription state is held in isSubscribed and the
 * preferences file, and enablePremiumFeatures and disablePremiumFeatures keep both in step with
 * the application's premium flag and ad managers. Purchases are queried again at the end of
 * onCreate and on every pause and resume.
 */
package com.ralnevex.headphoneleftrighttest;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioAttributes;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.Status;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import unnamed.AcknowledgeParams;
import unnamed.ActionBarImpl;
import unnamed.AdCallback;
import unnamed.AdInitListener;
import unnamed.AdLoadRunnable;
import unnamed.AdManager;
import unnamed.AdManagerBase;
import unnamed.AdShowListener;
import unnamed.AlertBuilder;
import unnamed.AlertParams;
import unnamed.AppActionBar;
import unnamed.AppCompatStateProvider;
import unnamed.AppUpdateSession;
import unnamed.AudioLevelUpdater;
import unnamed.BaseCompatActivity;
import unnamed.BillingCallback;
import unnamed.BillingClientBuilder;
import unnamed.BillingConnection;
import unnamed.BillingOutcome;
import unnamed.BillingSetupListener;
import unnamed.ClickHandler;
import unnamed.CompletionListener;
import unnamed.ConfigBuilder;
import unnamed.ContextListener;
import unnamed.DialogClickListener;
import unnamed.DialogDismissListener;
import unnamed.ErrorLog;
import unnamed.FailedResult;
import unnamed.HtmlHelper;
import unnamed.InAppReviewService;
import unnamed.InterstitialAdManager;
import unnamed.PermissionHelper;
import unnamed.PlayExecutors;
import unnamed.PlayTask;
import unnamed.PricingPhase;
import unnamed.ProductDetail;
import unnamed.ProductDetailsInfo;
import unnamed.ProductDetailsListener;
import unnamed.PurchaseUpdateListener;
import unnamed.PurchasesQueryBuilder;
import unnamed.PurchasesQueryParams;
import unnamed.RecorderFactory;
import unnamed.ReviewErrorCodes;
import unnamed.ReviewErrorHandler;
import unnamed.ReviewListener;
import unnamed.ReviewRequest;
import unnamed.ReviewServiceConnection;
import unnamed.ReviewTask;
import unnamed.ServiceProvider;
import unnamed.StateRegistry;
import unnamed.TaskFactory;
import unnamed.TaskSource;
import unnamed.UpdateComponent;
import unnamed.UpdateHandler;
import unnamed.UpdateManagerHolder;
import unnamed.UpdateModule;
import unnamed.UpdateRequestTask;
import unnamed.UpdateServiceClient;
import unnamed.UpdateServiceConnection;
import unnamed.ViewAccessibilityHelper;

public final class MainActivity extends BaseCompatActivity implements View.OnTouchListener, PurchaseUpdateListener {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Name of the private preferences file that holds the policy consent flag, the launch count
     * and the cached subscription status; every preference read and write in this class uses this
     * file.
     */
    public final String prefsName = "MyPrefsFile";
    public final String privacyPolicyKey = "privacyPolicyAccepted";
    public final String launchCountKey = "launchCount";

    /**
     * Request codes checked in onRequestPermissionsResult: a grant for 200 starts recording, and a
     * grant for 1 refreshes the headphone status.
     */
    public final int audioPermissionRequestCode = 200;
    public final int bluetoothPermissionRequestCode = 1;
    /**
     * Main-thread handler; startRecording posts the level updater here and onDestroy removes it,
     * so both must use this same instance.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * The pool is built in onCreate with room for 20 streams. soundId1 and soundId2 hold the ids
     * returned by load, and streamId1 and streamId2 hold the ids of the tones now playing, so
     * onTouch can stop the right one on release.
     */
    public SoundPool soundPool;
    public int streamId1;
    public int streamId2;
    public int soundId1;
    public int soundId2;
    public ImageButton ibImage01;
    public ImageButton ibImage02;

    public final int levelUpdateDelayMs = 500;

    public Button recordButton;
    public Button playButton;
    /**
     * mediaRecorder is set only after start succeeds. outputFile points at the cache recording and
     * is deleted in onDestroy.
     */
    public MediaRecorder mediaRecorder;
    public MediaPlayer mediaPlayer;
    public File outputFile;
    public boolean isRecording;

    public TextView deviceText;
    public AudioLevelView audioLevelView;
    /**
     * Created near the end of onCreate and posted by startRecording, so recording can only begin
     * once onCreate has reached that point.
     */
    public AudioLevelUpdater audioLevelRunnable;

    public TextView deviceText2;
    public FrameLayout adContainerView;
    public AdManagerBase adManager;

    /**
     * Mirrors the subscription_status preference; showAds returns without loading anything while
     * this is true.
     */
    public boolean isSubscribed;

    /**
     * Assigned twice in onCreate; the client that stays in this field is the one built with
     * purchaseListener.
     */
    public BillingConnection billingClient;
    /**
     * Read by the subscription menu item; while it is null, that item only shows a not-available
     * toast.
     */
    public ProductDetailsInfo productDetails;

    public final String logTag = "MainActivity";
    public final String billingTag = "BillingTag";
    /**
     * Listener handed to the billing client that onCreate keeps in billingClient.
     */
    public final BillingCallback purchaseListener = new BillingCallback(this, 0);

    public MainActivity() {
        // Register the AppCompat saved-state provider and the context-available listener
        ((StateRegistry) savedStateController.registry).registerProvider("androidx:appcompat",
                new AppCompatStateProvider(this));
        addOnContextAvailableListener(new ContextListener(this));
    }

    /**
     * Asks the billing client for owned purchases of type subs and sends the result to a
     * BillingCallback. It is called at the end of onCreate and on every pause and resume.
     */
    public final void queryPurchases() {
        BillingConnection billingClient = this.billingClient;

        if (billingClient.isReady()) {
            BillingConnection queryBillingClient = this.billingClient;
            PurchasesQueryBuilder purchasesQueryBuilder = new PurchasesQueryBuilder();
            purchasesQueryBuilder.productType = "subs";
            PurchasesQueryParams purchasesQueryParams =
                    new PurchasesQueryParams(purchasesQueryBuilder);
            BillingCallback purchasesResponse =
                    new BillingCallback(this, 5);
            queryBillingClient.queryPurchasesAsync(purchasesQueryParams, purchasesResponse);
        } else {
            // When the client is not ready, the error is logged and queryProductDetails starts a
            // fresh connection instead of querying.
            Log.e(billingTag, "BillingClientが準備できていません");
            queryProductDetails();
        }
    }

    /**
     * Starts the billing connection with a ProductDetailsListener, which receives the setup
     * result.
     */
    public final void queryProductDetails() {
        ProductDetailsListener listener = new ProductDetailsListener(this);

        BillingConnection billingClient = this.billingClient;
        billingClient.startConnection(listener);
    }

    /**
     * Turns ads back on and records that there is no subscription, in the field, in the
     * application object and in preferences.
     */
    public final void disablePremiumFeatures() {
        Log.d(billingTag, "プレミアム機能を無効化します");
        // Cleared before showAds runs, because showAds returns early while the flag is true.
        this.isSubscribed = false;

        FrameLayout frameLayout = this.adContainerView;
        frameLayout.setVisibility(View.VISIBLE);

        showAds();

        // The application-wide premium flag and interstitial manager are updated only when the
        // application object is a MyApplication.
        Application application = this.getApplication();
        MyApplication myApplication = null;
        if (application instanceof MyApplication) myApplication = (MyApplication) application;

        if (myApplication != null) {
            myApplication.isPremium = false;

            InterstitialAdManager interstitialAdManager = myApplication.interstitialAdManager;

            // The first load uses the current activity and runs only when no ad is loading or
            // already available.
            if (interstitialAdManager != null && !interstitialAdManager.isLoadingAd
                    && !interstitialAdManager.isAdAvailable()) {
                Activity activity = interstitialAdManager.activityTracker.currentActivity;
                AdCallback interstitialAdHelper = new AdCallback(
                        23
                );
                interstitialAdManager.loadAd(activity, interstitialAdHelper);
            }

            // This second load runs whenever the manager exists, with the application as the
            // context.
            InterstitialAdManager interstitialAdManager1 = myApplication.interstitialAdManager;
            if (interstitialAdManager1 != null) {
                interstitialAdManager1.loadAd(
                        myApplication,
                        new AdShowListener(
                                7,
                                myApplication
                        ));
            }
        }

        // Persists the state so the next onCreate starts with ads. ads_disabled_time is reset to
        // 0.
        SharedPreferences.Editor editor = this.getSharedPreferences(
                this.prefsName, MODE_PRIVATE).edit();
        editor.putBoolean("subscription_status", false);
        editor.putLong("ads_disabled_time", 0L);
        editor.apply();

        Log.d(billingTag, "全ての広告が再有効化されました");
    }

    /**
     * Mirror of disablePremiumFeatures. It pauses the banner, hides its container, stores
     * subscription_status true, sets the application's premium flag and drops any loaded or
     * loading interstitial.
     */
    public final void enablePremiumFeatures() {
        Log.d(billingTag, "プレミアム機能を有効化します");
        Toast.makeText(this, R.string.premium_features_enabled, Toast.LENGTH_SHORT).show();
        this.isSubscribed = true;

        // Pausing before hiding stops banner activity while its container is gone.
        AdManager adManager = this.adManager;
        if (adManager != null) adManager.pause();

        FrameLayout frameLayout = this.adContainerView;
        frameLayout.setVisibility(View.GONE);

        SharedPreferences.Editor editor = this.getSharedPreferences(
                this.prefsName, MODE_PRIVATE).edit();
        editor.putBoolean("subscription_status", true);
        editor.apply();

        Application application = this.getApplication();
        MyApplication myApplication = null;
        if (application instanceof MyApplication) myApplication = (MyApplication) application;

        if (myApplication != null) {
            myApplication.isPremium = true;

            // Clearing loadedAd and isLoadingAd leaves the interstitial manager with no ad and not
            // loading.
            InterstitialAdManager interstitialAdManager = myApplication.interstitialAdManager;
            if (interstitialAdManager != null) {
                interstitialAdManager.isLoadingAd = false;
                interstitialAdManager.loadedAd = null;
            }
        }

        String message = "全ての広告が無効化されました";
        Log.d(billingTag, message);
    }

    /**
     * Acts only on purchases whose state is 1, the billing library's purchased state; pending or
     * unspecified purchases are ignored. An acknowledged purchase enables premium at once.
     */
    public final void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == 1) {
            if (purchase.isAcknowledged()) {
                enablePremiumFeatures();
            } else {
                // An unacknowledged purchase is first acknowledged with its token, and the outcome
                // goes to a BillingCallback.
                String purchaseToken = purchase.getPurchaseToken();
                if (purchaseToken != null) {
                    AcknowledgeParams acknowledgePurchaseParams =
                            new AcknowledgeParams();
                    acknowledgePurchaseParams.value = purchaseToken;
                    BillingConnection billingClient = this.billingClient;
                    BillingCallback listener =
                            new BillingCallback(this, 2);
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
                } else {
                    // A purchase without a token is reported through ErrorLog and is not
                    // acknowledged.
                    String message = "Purchase token must be set";
                    ErrorLog.report(message);
                }
            }
        }
    }

    /**
     * Does nothing for subscribers. Otherwise the banner load is posted to the container's message
     * queue, so it runs on the main thread after the current work finishes.
     */
    public final void showAds() {
        if (this.isSubscribed) {
            return;
        }
        FrameLayout frameLayout = this.adContainerView;
        frameLayout.post(new AdLoadRunnable(this, 0));
    }

    /**
     * Records microphone audio as AMR narrowband in a 3GP file. On API 31 and up the recorder
     * comes from RecorderFactory with this context; below that it uses the no-argument
     * constructor.
     */
    public final void startRecording() {
        MediaRecorder recorder = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                recorder = RecorderFactory.create(this);
            } else recorder = new MediaRecorder();

            // MediaRecorder needs this order: audio source, then output format, then encoder and
            // output file, then prepare and start. Calls out of order throw IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // The file name is fixed, so each recording replaces the previous one in the app's
            // cache directory.
            File file = new File(getCacheDir(), "audio_record.3gp");

            this.outputFile = file;
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
            // State is stored only after start returns, so a failed prepare leaves mediaRecorder
            // and isRecording as they were.
            this.mediaRecorder = recorder;
            this.isRecording = true;
            Button button = this.recordButton;
            if (button != null) button.setText(getString(R.string.stop));
            // Starts the audio level updater on the main thread once recording is live.
            this.uiHandler.post(this.audioLevelRunnable);
        } catch (IOException exception) {
            exception.printStackTrace();
            // Releases the partly configured recorder before showing the failure toast.
            if (recorder != null) recorder.release();
            Toast.makeText(this, getString(R.string.failed_to_start_recording), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the first wired or Bluetooth output found to deviceText and returns at once. Only
     * when no headphones are found does it also fill deviceText2 with the microphone in use, so
     * deviceText2 keeps its old text while headphones are connected. deviceText and deviceText2
     * must be looked up before the first call.
     */
    public final void updateHeadphoneStatus() {
        AudioManager audioManager = (AudioManager) this.getSystemService("audio");

        AudioDeviceInfo[] outputDevices = audioManager.getDevices(
                AudioManager.GET_DEVICES_OUTPUTS);
        boolean match;

        // Outputs are checked in the order getDevices returns them, and the first match decides
        // the text; speakers and other types are skipped.
        for (AudioDeviceInfo outputDevice : outputDevices) {
            switch (outputDevice.getType()) {
                case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                case AudioDeviceInfo.TYPE_WIRED_HEADSET:

                    this.deviceText.setText(getString(R.string.wired_headphones_are_connected));
                    return;
                case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                    // The Bluetooth name is resolved in three steps: no adapter gives unknown, API
                    // 31 and up without BLUETOOTH_CONNECT gives the no-permission text, and
                    // otherwise the first bonded device reporting itself connected is used.
                    BluetoothAdapter bluetoothAdapter = ((BluetoothManager) this.getSystemService("bluetooth")).getAdapter();
                    String deviceName;

                    if (bluetoothAdapter == null) deviceName = getString(R.string.unknown);
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            PermissionHelper.checkSelfPermission(
                                    this,
                                    "android.permission.BLUETOOTH_CONNECT"
                            ) != PackageManager.PERMISSION_GRANTED) {
                        deviceName = getString(R.string.no_permission);
                    } else {
                        BluetoothDevice bluetoothDevice = null;

                        Set<BluetoothDevice>
                        bondedDevices = bluetoothAdapter.getBondedDevices();
                        if (bondedDevices != null) {
                            // The first connected bonded device wins even when several are
                            // connected.
                            for (BluetoothDevice device : bondedDevices) {
                                // isConnected is not public API, so it is called reflectively
                                try {
                                    Method method = device.getClass().getMethod("isConnected",
                                            new Class[0]);
                                    Object isConnected = method.invoke(device,
                                            new Object[0]);
                                    match = (Boolean) isConnected;
                                } catch (Exception exception) {
                                    // Any reflection failure counts as not connected, including a
                                    // null result that fails to unbox to boolean.
                                    match = false;
                                }

                                if (match) {
                                    bluetoothDevice = device;
                                    break;
                                }
                            }
                        }

                        // A device with a null name also shows as unknown.
                        if (bluetoothDevice != null) {
                            deviceName = bluetoothDevice.getName();
                            if (deviceName == null) deviceName = getString(R.string.unknown);
                        } else deviceName = getString(R.string.unknown);
                    }

                    // Example: a connected device named Studio gives the text Bluetooth headphones
                    // Studio are connected.
                    String message = "Bluetooth headphones " + deviceName + " are connected";
                    this.deviceText.setText(message);
                    return;
            }
        }

        // Only reached when no output matched, so the microphone line is refreshed only in this
        // case.
        this.deviceText.setText(getString(R.string.no_headphones_connected));

        String microphoneName = null;

        AudioDeviceInfo[] deviceInfos = audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS);

        // Takes the first input that is a built-in mic, wired headset, USB device or Bluetooth SCO.
        // With no match, the name stays null and shows as unknown.
        int i = 0;
        do {
            if (!(i < deviceInfos.length)) break;

            AudioDeviceInfo info = deviceInfos[i];

            int type = info.getType();
            if (type != AudioDeviceInfo.TYPE_BUILTIN_MIC && type != AudioDeviceInfo.TYPE_WIRED_HEADSET &&
                type != AudioDeviceInfo.TYPE_USB_DEVICE && type != AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                i++;
                continue;
            }
            microphoneName = info.getProductName().toString();
            break;
        } while (true);

        if (microphoneName == null) microphoneName = getString(R.string.unknown);

        // The name fills the argument of the microphone_in_use format string.
        this.deviceText2.setText(getString(R.string.microphone_in_use, microphoneName));
    }

    /**
     * Response code 0 is the billing library's OK, and each returned purchase goes through
     * handlePurchase. Code 1 is user cancellation. Any other code, or OK with a null list, is
     * logged as an error.
     */
    @Override
    public final void onPurchasesUpdated(BillingOutcome billingResult, List list) {
        int consume = billingResult.responseCode;

        if (consume == 0 && list != null) {
            for (Purchase element : (List<Purchase>) list) {
                handlePurchase(element);
            }
        } else if (consume == 1) {
            Log.d(billingTag, "User canceled the purchase");
        } else {
            Log.e(billingTag, "Error in purchase: " + billingResult.debugMessage);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Error code used when no review connection exists. With -1 the message starts Review
        // Error(-1): and continues with the mapped text only if ReviewErrorCodes has an entry for
        // -1.
        Integer reviewErrorCode = -1;

        // The volume keys adjust playback volume.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Orientation and volume stream are set before super.onCreate, so they apply from the
        // start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The cached flag is read before any billing answer arrives, so ads start in the last
        // known state.
        this.isSubscribed = this.getSharedPreferences(this.prefsName, MODE_PRIVATE)
                .getBoolean("subscription_status", false);
        SharedPreferences preferences = this.getSharedPreferences(this.prefsName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        // Example: a stored count of 4 becomes 5 and is saved with apply. apply updates the
        // in-memory preferences at once, so the read below sees 5, and 5 % 5 is 0. Counts 1 to 4
        // and 6 to 9 skip the review.
        int launchCount = preferences.getInt(this.launchCountKey, 0);

        editor.putInt(this.launchCountKey, ++launchCount).apply();

        // Request the in-app review flow every fifth launch
        if (this.getSharedPreferences(this.prefsName, MODE_PRIVATE)
                .getInt(this.launchCountKey, 0) % 5 == 0) {
            Context applicationContext = this.getApplicationContext();
            // The application context is preferred so the review service does not hold on to the
            // activity; the activity is used only when that context is null.
            Context context = applicationContext == null ? this : applicationContext;

            InAppReviewService provider = new InAppReviewService(context);

            ReviewErrorHandler errorHandler = new ReviewErrorHandler();
            errorHandler.handler = new Handler(Looper.getMainLooper());
            errorHandler.reviewService = provider;

            InAppReviewService reviewService = (InAppReviewService) errorHandler.reviewService;
            String packageName = reviewService.packageName;
            AcknowledgeParams logger = InAppReviewService.logger;
            logger.log("requestInAppReview (%s)", packageName);
            ReviewServiceConnection connection = reviewService.connection;
            PlayTask reviewTask;
            // Without a service connection, the task is created already failed, with a Status of
            // code -1 and the formatted message. With a connection, a ReviewTask is posted on the
            // connection's handler, and the TaskSource's task stands for the pending result.
            if (connection == null) {
                Object[] args = new Object[0];
                if (Log.isLoggable("PlayCore", Log.ERROR)) {
                    Log.e("PlayCore", AcknowledgeParams.format(logger.value,
                            "Play Store app is either not installed or not the official version", args));
                }
                Locale locale = Locale.getDefault();
                HashMap<Integer, String> messages = ReviewErrorCodes.messages;
                String message = String.format(locale, "Review Error(%d): %s", reviewErrorCode,
                        !messages.containsKey(reviewErrorCode) ? ""
                        : messages.get(reviewErrorCode)
                        + " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#"
                        + ReviewErrorCodes.names.get(reviewErrorCode) + ")");
                Status status = new Status(-1, message, null, null);
                // The failed task still reaches the completion listener below, so both branches
                // end in the same ReviewListener.
                reviewTask = TaskFactory.forException(new FailedResult(status));
            } else {
                TaskSource taskSource = new TaskSource();
                ReviewRequest request = new ReviewRequest(reviewService, taskSource, taskSource);
                ReviewTask task = new ReviewTask(connection, taskSource, taskSource, request);
                connection.getHandler().post(task);
                reviewTask = taskSource.task;
            }
            reviewTask.addOnCompleteListener(new ReviewListener(errorHandler, 3, this));
        }

        UpdateComponent updateComponent;
        // Creates one shared UpdateComponent on first use. Holding the class lock means concurrent
        // callers build it only once, and the application context keeps the activity out of it.
        synchronized (UpdateManagerHolder.class) {
            if (UpdateManagerHolder.instance == null) {
                Context applicationContext = this.getApplicationContext();
                Context context = applicationContext == null ? this : applicationContext;
                UpdateModule module = new UpdateModule(context);
                UpdateManagerHolder.instance = new UpdateComponent(module);
            }
            updateComponent = UpdateManagerHolder.instance;
        }

        AppUpdateSession updateSession =
                (AppUpdateSession) ((ServiceProvider) updateComponent.managerProvider).get();

        UpdateServiceClient updateService = updateSession.updateService;
        String packageName = updateSession.context.getPackageName();
        PurchasesQueryParams updateLogger = UpdateServiceClient.logger;
        UpdateServiceConnection updateConnection = updateService.connection;
        PlayTask appUpdateInfoTask;
        // With no update connection, the info task fails with code -9, and onError(-9) is logged
        // when PlayCore error logging is enabled.
        if (updateConnection == null) {
            Object[] args = {-9};
            if (Log.isLoggable("PlayCore", Log.ERROR)) {
                Log.e("PlayCore", PurchasesQueryParams.format(updateLogger.value, "onError(%d)", args));
            }
            appUpdateInfoTask = TaskFactory.forException(new FailedResult(-9));
        } else {
            updateLogger.log("requestUpdateInfo(%s)", packageName);
            TaskSource taskSource = new TaskSource();
            UpdateRequestTask request = new UpdateRequestTask(updateService, taskSource, packageName, taskSource);
            UpdateRequestTask task = new UpdateRequestTask(updateConnection, taskSource, taskSource, request);
            updateConnection.getHandler().post(task);
            // Otherwise an UpdateRequestTask is posted on the connection's handler, and the
            // TaskSource's task stands for the update info.
            appUpdateInfoTask = taskSource.task;
        }

        UpdateHandler updateHandler = new UpdateHandler(
                updateSession,
                this
        );
        // UpdateHandler runs on the main thread and only on success; a failed update check has no
        // listener attached here.
        appUpdateInfoTask.addOnSuccessListener(PlayExecutors.MAIN_THREAD, new CompletionListener(8, updateHandler));

        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService("connectivity");

        Network activeNetwork = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities;
        // Only Wi-Fi and cellular count as online. A missing network
        // or missing capabilities also shows the dialog, which cannot be dismissed by back or an
        // outside tap.
        if (activeNetwork == null
                || (capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)) == null
                || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            AlertBuilder builder = new AlertBuilder(this);
            AlertParams params = builder.params;
            params.title = getString(R.string.no_network_title);
            params.message = getString(R.string.no_network_message);
            params.positiveButtonText = getString(R.string.ok);
            params.positiveButtonListener = new DialogClickListener(
                    this,
                    2
            );
            // The dialog can only be closed through its OK button.
            params.cancelable = false;
            builder.create().show();
        }

        // This first client reports to this activity and starts a connection with a
        // BillingSetupListener. The field is then overwritten by a second client that reports to
        // purchaseListener, and queryProductDetails starts that client's connection.
        BillingClientBuilder billingBuilder = new BillingClientBuilder(this);
        billingBuilder.listener = this;
        billingBuilder.config = new ConfigBuilder(25);
        this.billingClient = billingBuilder.build();
        this.billingClient.startConnection(new BillingSetupListener(8, this));

        BillingClientBuilder billingClientBuilder = new BillingClientBuilder(this);
        billingClientBuilder.listener = this.purchaseListener;
        billingClientBuilder.config = new ConfigBuilder(25);
        this.billingClient = billingClientBuilder.build();
        queryProductDetails();

        // Clears the title through the action bar's toolbar implementation and marks it as
        // explicitly set.
        AppActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            ActionBarImpl implActionBar = (ActionBarImpl) actionBar.decorToolbar;
            implActionBar.titleSet = true;
            Toolbar resolvedToolbar = implActionBar.toolbar;
            String appName = "";
            implActionBar.title = appName;

            // The toolbar text is cleared only when the title is displayed.
            if ((implActionBar.displayOptions & ActionBar.DISPLAY_SHOW_TITLE) != 0) {
                resolvedToolbar.setTitle(appName);
                if (implActionBar.titleSet) {
                    // titleSet was set just above, so the accessibility pane title is cleared
                    // along with the visible title.
                    ViewAccessibilityHelper.setAccessibilityPaneTitle(resolvedToolbar.getRootView(), appName);
                }
            }
        }

        // Analytics starts and the ads SDK initializes before the first banner request below.
        FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, new AdInitListener());

        FrameLayout frame = this.findViewById(R.id.adContainerView);
        this.adContainerView = frame;

        // Subscribers get a hidden container and no banner request.
        if (!this.isSubscribed) {
            this.showAds();
        } else frame.setVisibility(View.GONE);

        // The policy dialog appears on every launch until the consent flag is stored. Back and
        // outside taps cannot dismiss it, so one of its two buttons must be used.
        if (!this.getSharedPreferences(this.prefsName, MODE_PRIVATE)
            .getBoolean(this.privacyPolicyKey, false)) {
            String url = "http://www.app-developer.example/privacy-policy/";

            AlertBuilder dialogBuilder = new AlertBuilder(this);
            AlertParams alertBuilder = dialogBuilder.params;
            alertBuilder.title = "Privacy Policy";

            TextView linkTextView = new TextView(this);
            SpannableString spannableLink = new SpannableString(
                    "Please read our Privacy Policy\n" + url
            );
            // Linkify turns the URL into a clickable span, and LinkMovementMethod makes taps on
            // that span open it.
            Linkify.addLinks(spannableLink, Linkify.WEB_URLS);
            linkTextView.setText(spannableLink);

            linkTextView.setMovementMethod(LinkMovementMethod.getInstance());
            alertBuilder.view = linkTextView;

            // The OK and cancel buttons use DialogClickListener instances that differ only in
            // their second argument.
            DialogClickListener okListener = new DialogClickListener(
                    this,
                    0
            );
            alertBuilder.positiveButtonText = "OK";
            alertBuilder.positiveButtonListener = okListener;

            DialogClickListener cancelListener = new DialogClickListener(
                    this,
                    1
            );
            alertBuilder.negativeButtonText = "cancel";
            alertBuilder.negativeButtonListener = cancelListener;
            alertBuilder.cancelable = false;
            dialogBuilder.create().show();
        }

        ImageButton imgSound01 = this.findViewById(R.id.imageView01);
        this.ibImage01 = imgSound01;
        ImageButton imgSound02 = this.findViewById(R.id.imageView02);
        this.ibImage02 = imgSound02;

        if (imgSound01 != null) imgSound01.setOnTouchListener(this);
        if (imgSound02 != null) imgSound02.setOnTouchListener(this);

        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // Short tones use game usage with sonification content, and the pool can play up to 20 of
        // them at once.
        AudioAttributes.Builder attributesBuilder = new AudioAttributes.Builder();
        attributesBuilder.setUsage(AudioAttributes.USAGE_GAME);
        attributesBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION);
        AudioAttributes audioAttributes = attributesBuilder.build();
        final int maxSoundStreams = 20;

        SoundPool.Builder poolBuilder = new SoundPool.Builder().setMaxStreams(maxSoundStreams);
        poolBuilder.setAudioAttributes(audioAttributes);
        this.soundPool = poolBuilder.build();

        // Both files are opened before either is loaded, so failing to open either one leaves both
        // sound ids unset; the exception is dropped without a message.
        try {
            AssetManager asm = this.getAssets();
            AssetFileDescriptor afdDescripter01 = asm.openFd("sound01.ogg");

            AssetFileDescriptor afdDescripter02 = asm.openFd("sound02.ogg");

            int priority = 1;
            if (this.soundPool != null) {
                this.soundId1 = this.soundPool.load(afdDescripter01, priority);
                this.soundId2 = this.soundPool.load(afdDescripter02, priority);
            }
            // SoundPool keeps its own copy of each descriptor.
            afdDescripter01.close();
            afdDescripter02.close();
        } catch (IOException e) {}

        // Recording and playback clicks are handled by ClickHandler instances that differ only in
        // their second argument.
        this.recordButton = this.findViewById(R.id.recordButton);
        this.playButton = this.findViewById(R.id.playButton);

        if (recordButton != null) recordButton.setOnClickListener(new ClickHandler(this, 2));
        if (playButton != null)  playButton.setOnClickListener(new ClickHandler(this, 3));

        AudioManager audioManager = (AudioManager) this.getSystemService("audio");

        // Only TYPE_WIRED_HEADSET counts as a headset with a microphone. Example: outputs of a
        // built-in speaker and wired headphones give the no-headset toast, because neither
        // matches.
        AudioDeviceInfo[] outputDevices = audioManager.getDevices(
                AudioManager.GET_DEVICES_OUTPUTS);

        int length = outputDevices.length;
        int z = 0;

        while (true) {
            if (z >= length) {
                Toast.makeText(
                        this,
                        this.getString(R.string.no_headset_with_microphone_detected),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            }
            if (outputDevices[z].getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
                Toast.makeText(
                        this,
                        this.getString(R.string.headset_with_microphone_connected),
                        Toast.LENGTH_SHORT
                ).show();
                break;
            }
            z++;
        }


        // Both status views must exist before updateHeadphoneStatus writes to them below.
        this.deviceText = this.findViewById(R.id.deviceText);
        deviceText2 = this.findViewById(R.id.deviceText2);
        // On API 31 and up, the status is shown only once BLUETOOTH_CONNECT is granted. Otherwise
        // the permission is requested, and onRequestPermissionsResult either refreshes the status
        // or shows the Bluetooth label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            final String[] permissions = new String[] {"android.permission.BLUETOOTH_CONNECT"};
            final int permissionCheck = PermissionHelper.checkSelfPermission(this, permissions[0]);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                PermissionHelper.requestPermissions(
                        this,
                        permissions,
                        bluetoothPermissionRequestCode
                );
            } else {
                this.updateHeadphoneStatus();
            }
        } else this.updateHeadphoneStatus();

        this.audioLevelView = this.findViewById(R.id.audioLevelView);

        // Built after audioLevelView is found. Button clicks are handled only after onCreate
        // returns, so startRecording always finds it set.
        this.audioLevelRunnable = new AudioLevelUpdater(12, this);

        // Owned subscriptions are checked last, after the container that enable and disable touch
        // has been found.
        this.queryPurchases();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated menu visible.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Destroys the banner and drops the reference, so a later pause or resume skips it. Player and
     * pool are released after super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        AdManager adManager = this.adManager;
        if (adManager != null) adManager.destroy();

        this.adManager = null;
        super.onDestroy();
        MediaPlayer mediaPlayer = this.mediaPlayer;
        if (mediaPlayer != null) mediaPlayer.release();
        SoundPool soundPool = this.soundPool;
        if (soundPool != null) soundPool.release();
        // A recording still running is released, and its level updater taken off the queue.
        MediaRecorder mediaRecorder = this.mediaRecorder;
        if (mediaRecorder != null) mediaRecorder.release();
        this.uiHandler.removeCallbacks(this.audioLevelRunnable);

        // Deleting the cache recording means each new activity instance starts without one.
        File recordedFile = this.outputFile;
        if (recordedFile != null) recordedFile.delete();
    }

    /**
     * Each handled item returns true after starting its intent or dialog; unknown ids go to the
     * superclass.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int key = item.getItemId();

        String errorMessage;
        String shareContent;
        // Shares a subject and text through the system chooser so the user can pick the target
        // app.
        if (key == R.id.menu_share) {
            String shareTitle = this.getString(R.string.share_subject);

            shareContent = this.getString(R.string.share_text);

            Intent sharedIntent = new Intent("android.intent.action.SEND");
            sharedIntent.setType("text/plain");
            sharedIntent.putExtra("android.intent.extra.SUBJECT", shareTitle);
            sharedIntent.putExtra("android.intent.extra.TEXT", shareContent);
            startActivity(Intent.createChooser(sharedIntent, "Share"));
            return true;
        }

        if (key == R.id.menu_moreapp) {
            String playUriString = this.getString(R.string.play_more_apps);

            Uri playUri = Uri.parse(playUriString);
            Intent intent = new Intent("android.intent.action.VIEW", playUri);
            startActivity(intent);
            return true;
        }

        // Tries the market: scheme first; when no app handles it, startActivity throws
        // ActivityNotFoundException.
        if (key == R.id.menu_rateapp) {
            String packageName = this.getPackageName();
            StringBuilder sb = new StringBuilder();

            String market = "market://details?id=";
            sb.append(market);
            sb.append(packageName);
            Uri marketUri = Uri.parse(sb.toString());
            Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);

            try {
                startActivity(marketIntent);
                return true;
            } catch (ActivityNotFoundException e) {}

            // That fallback opens the same package's web store page.
            shareContent = "http://play.google.com/store/apps/details?id=";
            sb = new StringBuilder();

            sb.append(shareContent);
            sb.append(packageName);
            Uri fallbackUri = Uri.parse(sb.toString());
            Intent googleUrl = new Intent("android.intent.action.VIEW", fallbackUri);
            startActivity(googleUrl);
            return true;
        }

        // Builds the subscription dialog from the stored product details. A missing details
        // object, an empty offer list or a missing price each end in the same not-available toast.
        if (key == R.id.menu_subscription) {
            final ProductDetailsInfo details = this.productDetails;

            if (details == null) {
                errorMessage = "価格情報が取得できていません";
                Log.e(this.billingTag, errorMessage);
                Toast.makeText(this,
                        this.getString(R.string.subscription_info_not_available),
                        Toast.LENGTH_SHORT).show();
                return true;
            }
            ArrayList subscriptionOffersOptional =
                    details.subscriptionOfferDetails;
            if (subscriptionOffersOptional != null && !subscriptionOffersOptional.isEmpty()) {
                ArrayList subscriptionOffers = subscriptionOffersOptional;
                // Uses the first offer and its last pricing phase. Example: with a trial phase
                // followed by a monthly phase, index size minus 1 equals 1, which picks the
                // monthly price.
                ArrayList list = (ArrayList) ((ProductDetail) subscriptionOffers.get(0)).pricingPhases.pricingPhaseList;

                PricingPhase pricingPhases =
                        (PricingPhase) (list.isEmpty() ? null : list.get(list.size() - 1));
                // An empty phase list leaves the price null, which takes the toast branch below.
                String monthlyPrice = pricingPhases != null ? pricingPhases.formattedPrice : null;

                if (monthlyPrice == null) {
                    Log.e(billingTag, "有効な価格情報が見つかりません");
                    Toast.makeText(
                            this,
                            this.getString(R.string.subscription_info_not_available),
                            Toast.LENGTH_SHORT
                    ).show();
                    return true;
                }

                AlertBuilder builder = new AlertBuilder(this);

                LayoutInflater inflater = this.getLayoutInflater();

                View dialogView = inflater.inflate(R.layout.dialog_subscription, null);
                ((AlertParams) builder.params).view = dialogView;

                View subView = dialogView.findViewById(R.id.text_subscription_info);
                TextView subscriptionInfoView = (TextView) subView;

                String string = this.getString(R.string.subscription_explanation);

                // Arrays.copyOf only wraps the price in a one-element argument array. The result
                // is rendered as HTML, through HtmlHelper on API 24 and up and through
                // Html.fromHtml below that.
                String explanationFormat = String.format(string, Arrays.copyOf(new Object[]{monthlyPrice}, 1));
                subscriptionInfoView.setText(Build.VERSION.SDK_INT >= 24 ?
                        HtmlHelper.fromHtml(explanationFormat) :
                        Html.fromHtml(explanationFormat));

                // The dialog is created before the buttons are wired so that the close button's
                // listener can dismiss this instance.
                Dialog dialog = builder.create();

                View subscribeView =
                        dialogView.findViewById(R.id.button_subscribe);
                Button subscriptionButton = (Button) subscribeView;

                Button closeDialogButton =
                        (Button) dialogView.findViewById(
                                R.id.button_close_dialog);
                Button restoreButton =
                        (Button) dialogView.findViewById(R.id.button_restore);
                Button cancelButton =
                        (Button) dialogView.findViewById(
                                R.id.button_cancel_subscription);

                // Subscribe, restore and cancel use ClickHandler instances that differ only in
                // their second argument.
                subscriptionButton.setOnClickListener(new ClickHandler(
                        this,
                        4
                ));
                closeDialogButton.setOnClickListener(new DialogDismissListener(
                        2,
                        dialog
                ));
                restoreButton.setOnClickListener(new ClickHandler(
                        this,
                        0
                ));
                cancelButton.setOnClickListener(new ClickHandler(
                        this,
                        1
                ));

                dialog.show();
                return true;
            }

            errorMessage = "定期購読の詳細情報が取得できません";
            Log.e(this.billingTag, errorMessage);
            Toast.makeText(this,
                    this.getString(R.string.subscription_info_not_available),
                    Toast.LENGTH_SHORT).show();
            return true;
        }

        // Opens a hashtag page about the app in a browser for support information.
        if (key == R.id.menu_info_support) {
            Uri infoSupportUri = Uri.parse(
                    "https://bsky.app/hashtag/Headphone_Left_Right_Mic_Test?author=app-developer.example");
            Intent infoSupportIntent = new Intent("android.intent.action.VIEW", infoSupportUri);
            startActivity(infoSupportIntent);
            return true;
        }

        // Opens the store's subscription management page for the ads_hidden product of this
        // package.
        if (key == R.id.action_manage_subscription) {
            StringBuilder sb = new StringBuilder();
            CharSequence base = "https://play.google.com/store/account/subscriptions?sku=ads_hidden&package=";

            CharSequence packageName = this.getPackageName();

            sb.append(base);
            sb.append(packageName);
            Uri subscriptionUri = Uri.parse(sb.toString());
            Intent intent = new Intent("android.intent.action.VIEW", subscriptionUri);
            startActivity(intent);
            return true;
        }

        // Unknown items fall through to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The banner pauses before super.onPause, so no ad work continues while the screen is hidden.
     */
    @Override
    public final void onPause() {
        AdManager adManager = this.adManager;
        if (adManager != null) adManager.pause();

        super.onPause();
        // Purchases are queried again on every pause.
        this.queryPurchases();
    }

    /**
     * An empty result array, which Android reports when the request is interrupted, is treated the
     * same as a denial.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == this.bluetoothPermissionRequestCode) {
            TextView textView;
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.updateHeadphoneStatus();
                    return;
                }
            }
            // On denial, deviceText shows the Bluetooth label instead of a device name.
            textView = this.deviceText;
            String bluetoothTitle = getString(R.string.bluetooth);
            textView.setText(bluetoothTitle);
            return;
        }

        // For the audio code, a grant starts recording at once; an empty array or a denial only
        // shows a toast.
        if (requestCode == this.audioPermissionRequestCode) {
            if (grantResults.length != 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.startRecording();
                    return;
                }
            }
            String permissionMessage = getString(R.string.audio_recording_permission_denied);
            Toast.makeText(this, permissionMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every resume restarts the banner, queries purchases again and refreshes the device text, so
     * headphones plugged in or removed while away show on return.
     */
    @Override
    public final void onResume() {
        super.onResume();
        AdManager adManager = this.adManager;
        if (adManager != null) adManager.resume();

        this.queryPurchases();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            String[] permissions = new String[] {"android.permission.BLUETOOTH_CONNECT"};
            int response = PermissionHelper.checkSelfPermission(this, permissions[0]);

            // On API 31 and up without BLUETOOTH_CONNECT, the device text is left as it was.
            if (response == PackageManager.PERMISSION_GRANTED) {
                this.updateHeadphoneStatus();
            }
        } else this.updateHeadphoneStatus();
    }

    /**
     * DOWN starts the sound and UP stops it, so a tone plays only while the button is held. Move
     * and other actions fall through untouched.
     * Returning false leaves the event to the view's own handling.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        if (action != MotionEvent.ACTION_DOWN) {
            if (action == MotionEvent.ACTION_UP) {

                action = view.getId();
                if (action == R.id.imageView01) {
                    this.soundPool.stop(this.streamId1);
                } else if (action == R.id.imageView02) {
                    this.soundPool.stop(this.streamId2);
                }
                // performClick on release keeps click handling and accessibility services
                // informed, since this listener consumes no events.
                view.performClick();
            }

        } else {
            action = view.getId();

            if (action == R.id.imageView01) {
                // Plays at full left and right volume, with priority 0, no loop and normal rate.
                // The returned stream id is stored for the UP branch, and 0 means the play failed.
                this.streamId1 = this.soundPool.play(
                        this.soundId1,
                        1.0F, 1.0F,
                        0, 0, 1.0F
                );
            } else if (action == R.id.imageView02) {
                // Same parameters for the second tone; its stream id goes to streamId2 so that
                // releasing this button stops only this tone.
                this.streamId2 = this.soundPool.play(
                        this.soundId2,
                        1.0F, 1.0F,
                        0, 0, 1.0F
                );
            }
        }
        return false;
    }
}
