/*
 * Robolectric tests drive the main activity through its lifecycle and check tones, recording, the
 * device status lines, dialogs, the toolbar menu, subscriptions, ads, the review request and the
 * update check. Two shadows replace the sound pool and the microphone, and they record events and
 * amplitudes in static fields. BillingConnection.setForTest feeds in purchases and product
 * details, and UpdateManagerHolder keeps a process-wide instance. These statics outlive a single
 * test, so resetStatics clears them after each one. Much of the activity's work is posted to the
 * main looper, so tests call idle() after an action before checking its result.
 */
package com.ralnevex.headphoneleftrighttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import unnamed.ActionBarImpl;
import unnamed.AdManagerBase;
import unnamed.BillingClientBuilder;
import unnamed.BillingConnection;
import unnamed.BillingOutcome;
import unnamed.InterstitialAdManager;
import unnamed.PricingPhase;
import unnamed.ProductDetail;
import unnamed.ProductDetailsInfo;
import unnamed.UpdateComponent;
import unnamed.UpdateManagerHolder;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sound ids are the assets' offsets in the APK, streams the sound ids, so a test can tell the tones apart. */
    @Implements(SoundPool.class)
    public static class Pool extends ShadowSoundPool {
        /**
         * Static, so it collects events across every activity a test starts; resetStatics empties
         * it.
         */
        static final List<String> events = new ArrayList<>();

        @Implementation
        protected int _load(FileDescriptor fd, long offset, long length, int priority) {
            // The asset's offset becomes the sound id, so an asset starting at byte 4096 loads as
            // sound 4096.
            return (int) offset;
        }

        @Implementation
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
            events.add("play " + soundId);
            // Returning the sound id as the stream id lets each stop event carry the same number
            // as its play event.
            return soundId;
        }

        @Implementation
        protected void stop(int streamId) {
            events.add("stop " + streamId);
        }
    }

    /** A microphone at a set amplitude, or one whose prepare fails. */
    @Implements(MediaRecorder.class)
    public static class Recorder extends ShadowMediaRecorder {
        /**
         * The default level; resetStatics restores it after a test changes it.
         */
        static int amplitude = 12000;
        static boolean fail;

        @Implementation
        protected void prepare() {
            // The type argument lets an IOException escape from a method whose signature declares
            // no checked exception.
            if (fail) throw Recorder.<RuntimeException>raise(new IOException("no microphone"));
            super.prepare();
        }

        /** Throws a checked exception that the shadowed method's signature can't declare. */
        @SuppressWarnings("unchecked")
        static <T extends Throwable> T raise(Throwable t) throws T {
            // Erasure turns the cast to T into a cast to Throwable, so it never fails at run time
            // and the original exception is thrown unchanged.
            throw (T) t;
        }

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }
    }

    /**
     * Runs after every test, so one test's billing data, update instance, sound events or
     * microphone settings cannot leak into the next.
     */
    @After
    public void resetStatics() {
        BillingConnection.setForTest(null, null);
        UpdateManagerHolder.instance = null;
        Pool.events.clear();
        Recorder.amplitude = 12000;
        Recorder.fail = false;
    }

    private static void idle() {
        // Runs every task queued on the main looper that is already due, without advancing the
        // clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity start() {
        // setup() runs create, start, postCreate, resume and visible; the idle that follows lets
        // posted work such as dialogs finish.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE; the name has to match the file the activity writes, or the
        // checks would not see its writes.
        return app.getSharedPreferences("MyPrefsFile", 0);
    }

    /**
     * The tests use state 1 for a purchase that subscribes the user and state 4 for one that does
     * not.
     */
    private static Purchase purchase(int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"purchaseState\":" + state + ",\"acknowledged\":" + acknowledged
                + ",\"purchaseToken\":\"token-1\"}", "");
    }

    /**
     * Builds details with a single offer whose pricing phases carry the given prices in order. No
     * prices give an offer with no phases, and a null price gives a phase without a price.
     */
    private static ProductDetailsInfo details(String... prices) {
        ProductDetail offer = new ProductDetail();
        offer.offerToken = "offer-1";
        for (String price : prices) {
            PricingPhase phase = new PricingPhase();
            phase.formattedPrice = price;
            offer.pricingPhases.pricingPhaseList.add(phase);
        }
        ProductDetailsInfo details = new ProductDetailsInfo();
        details.subscriptionOfferDetails = new ArrayList<>(Collections.singletonList(offer));
        return details;
    }

    private static Menu menu(MainActivity activity) {
        // Reaches the toolbar's menu through the action bar's decor toolbar, which is expected to
        // be an ActionBarImpl.
        return ((ActionBarImpl) activity.getSupportActionBar().decorToolbar).toolbar.getMenu();
    }

    private static String started(MainActivity activity) {
        // Pops the next activity the activity started and returns its data string, so each call
        // consumes one start.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private static int offset(MainActivity activity, String asset) throws IOException {
        try (AssetFileDescriptor fd = activity.getAssets().openFd(asset)) {
            // The asset's start offset in the package is what Pool turns into a sound id, so it
            // identifies each tone.
            return (int) fd.getStartOffset();
        }
    }

    private static AudioDeviceInfo device(int type) {
        // Builds an audio device of the given type for the shadow audio manager's input or output
        // lists.
        return AudioDeviceInfoBuilder.newBuilder().setType(type).build();
    }

    @Test
    @Config(shadows = Pool.class)
    public void holdingLeftOrRightPlaysItsToneUntilRelease() throws Exception {
        MainActivity a = start();
        int left = offset(a, "sound01.ogg");
        int right = offset(a, "sound02.ogg");
        // Each button gets a down and then an up event. The expected list shows the left tone
        // playing and stopping before the right tone starts, with ids equal to the asset offsets.
        for (View button : new View[] {a.ibImage01, a.ibImage02}) {
            button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertEquals(Arrays.asList("play " + left, "stop " + left, "play " + right, "stop " + right), Pool.events);
    }

    @Test
    @Config(shadows = Recorder.class)
    public void recordFollowsTheMicrophoneStopsAndPlays() {
        // Granting the permission first lets the click start recording at once instead of asking
        // for it.
        shadowOf(app).grantPermissions("android.permission.RECORD_AUDIO");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        a.recordButton.performClick();
        assertEquals("Stop", a.recordButton.getText().toString());
        assertEquals(a.getCacheDir() + "/audio_record.3gp", shadowOf(a.mediaRecorder).getOutputPath());
        // The first idle shows the default 12000. After the amplitude changes, moving the clock
        // 500 ms must show 3000, so the level refreshes within that time.
        idle();
        assertEquals(12000, a.audioLevelView.level);
        Recorder.amplitude = 3000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(3000, a.audioLevelView.level);

        // Stopping resets the level to 0, and a further second on the clock proves no refresh
        // keeps running.
        a.recordButton.performClick();
        assertEquals("Record", a.recordButton.getText().toString());
        assertEquals(0, a.audioLevelView.level);
        assertFalse(a.isRecording);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(0, a.audioLevelView.level);

        // The shadow player rejects a data source that has no registered media info, so the
        // recorded file gets a 1000 ms length with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.outputFile.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        a.playButton.performClick();
        assertTrue(a.mediaPlayer.isPlaying());

        a.recordButton.performClick(); // destroyed while recording: released, updater dropped
        MediaRecorder recorder = a.mediaRecorder;
        controller.destroy();
        // Destroying the activity mid-recording must release the recorder and remove the pending
        // level updates from the UI handler.
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
        assertFalse(a.uiHandler.hasCallbacks(a.audioLevelRunnable));
    }

    @Test
    @Config(shadows = Recorder.class)
    public void refusedOrFailedRecordingToasts() {
        MainActivity a = start();
        // Without a granted permission, the click asks for it with request code 200.
        a.recordButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertEquals(200, request.requestCode);
        assertEquals("android.permission.RECORD_AUDIO", request.requestedPermissions[0]);
        // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED; a denial only shows a toast.
        a.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {-1});
        assertEquals(a.getString(R.string.audio_recording_permission_denied), toast());

        // A grant with prepare failing must show a toast and leave the recording state and the
        // button text unchanged.
        Recorder.fail = true;
        a.onRequestPermissionsResult(200, request.requestedPermissions, new int[] {0});
        assertEquals(a.getString(R.string.failed_to_start_recording), toast());
        assertFalse(a.isRecording);
        assertEquals("Record", a.recordButton.getText().toString());
    }

    @Test
    public void statusLinesAndHeadsetToast() {
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT");
        AudioManager audio = app.getSystemService(AudioManager.class);
        // A wired headset output present at setup fills the first status line and shows the
        // headset toast.
        shadowOf(audio).setOutputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_WIRED_HEADSET)));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        assertEquals(a.getString(R.string.wired_headphones_are_connected), a.deviceText.getText().toString());
        assertEquals(a.getString(R.string.headset_with_microphone_connected), toast());

        // A bonded, connected device named Buds plus an A2DP output makes the resume after pause
        // name that device.
        BluetoothDevice buds = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(buds).setName("Buds");
        shadowOf(buds).setConnected(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Set.of(buds));
        shadowOf(audio).setOutputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP)));
        controller.pause().resume();
        assertEquals("Bluetooth headphones Buds are connected", a.deviceText.getText().toString());

        // With no outputs and a USB input, the first line reports no headphones and the second
        // names the microphone in use.
        shadowOf(audio).setOutputDevices(Collections.emptyList());
        shadowOf(audio).setInputDevices(Collections.singletonList(device(AudioDeviceInfo.TYPE_USB_DEVICE)));
        controller.pause().resume();
        assertEquals(a.getString(R.string.no_headphones_connected), a.deviceText.getText().toString());
        assertEquals("Microphone in use: robolectric", a.deviceText2.getText().toString());

        // With BLUETOOTH_CONNECT denied, a new activity shows the no-headset toast and asks for
        // the permission with code 1. Refusing it leaves the bluetooth string in the status line.
        shadowOf(app).denyPermissions("android.permission.BLUETOOTH_CONNECT");
        MainActivity refused = start();
        assertEquals(a.getString(R.string.no_headset_with_microphone_detected), toast());
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        refused.onRequestPermissionsResult(1, request.requestedPermissions, new int[] {-1});
        assertEquals(a.getString(R.string.bluetooth), refused.deviceText.getText().toString());
    }

    @Test
    public void privacyDialogUntilAccepted() {
        start();
        // A start with no stored acceptance shows a non-cancelable privacy dialog whose text holds
        // exactly one clickable link.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Privacy Policy", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        TextView link = (TextView) shadowOf(dialog).getView();
        assertEquals(1, ((Spanned) link.getText()).getSpans(0, link.length(), URLSpan.class).length);
        assertTrue(link.getMovementMethod() instanceof LinkMovementMethod);
        // Declining closes the dialog without storing acceptance, so the next start shows a new
        // dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(prefs().contains("privacyPolicyAccepted"));

        start();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, again);
        // Accepting stores privacyPolicyAccepted as true. The third start then shows no new
        // dialog, so the accepted dialog stays the latest one.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(prefs().getBoolean("privacyPolicyAccepted", false));
        start();
        assertSame(again, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void noNetworkDialog() {
        // Accepting the policy in advance keeps the privacy dialog away, so any dialog seen here
        // comes from the network check.
        prefs().edit().putBoolean("privacyPolicyAccepted", true).commit();
        start();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // An inactive default network makes the next start show a non-cancelable no-network dialog
        // that closes on its positive button.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setDefaultNetworkActive(false);
        MainActivity a = start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.no_network_title), shadowOf(dialog).getTitle().toString());
        assertEquals(a.getString(R.string.no_network_message), shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void toolbarMenuWithoutTitleOpensLinks() {
        MainActivity a = start();
        // The toolbar shows an empty title, and its menu holds six items.
        assertEquals("", ((ActionBarImpl) a.getSupportActionBar().decorToolbar).toolbar.getTitle().toString());
        Menu menu = menu(a);
        assertEquals(6, menu.size());

        // Share starts a chooser that wraps a send intent carrying the share subject and text.
        menu.performIdentifierAction(R.id.menu_share, 0);
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.share_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(a.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));
        // Each link item starts one view activity; started() consumes them in order.
        menu.performIdentifierAction(R.id.menu_moreapp, 0);
        assertEquals(a.getString(R.string.play_more_apps), started(a));
        menu.performIdentifierAction(R.id.menu_info_support, 0);
        assertTrue(started(a).startsWith("https://bsky.app/hashtag/"));
        menu.performIdentifierAction(R.id.action_manage_subscription, 0);
        assertEquals("https://play.google.com/store/account/subscriptions?sku=ads_hidden&package="
                + a.getPackageName(), started(a));
        menu.performIdentifierAction(R.id.menu_rateapp, 0);
        assertEquals("market://details?id=" + a.getPackageName(), started(a));

        // Without a store app the market link fails and the web page opens.
        shadowOf(app).checkActivities(true);
        // With activity checks on, a start that no activity matches fails. Registering a browser
        // only for http leaves the web page as the rate item's one working target.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        menu.performIdentifierAction(R.id.menu_rateapp, 0);
        assertEquals("http://play.google.com/store/apps/details?id=" + a.getPackageName(), started(a));
    }

    @Test
    public void subscriptionDialog() throws Exception {
        MainActivity a = start();
        // With no product details loaded, the item only shows a toast.
        menu(a).performIdentifierAction(R.id.menu_subscription, 0);
        assertEquals(a.getString(R.string.subscription_info_not_available), toast());

        // Of the two phases "free" and "$1.99", the dialog quotes $1.99 and styles text with a
        // single StyleSpan.
        BillingConnection.setForTest(null, details("free", "$1.99"));
        a = start();
        menu(a).performIdentifierAction(R.id.menu_subscription, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).isCancelable());
        TextView info = dialog.findViewById(R.id.text_subscription_info);
        assertTrue(info.getText().toString().startsWith("No ads for $1.99 a month."));
        assertEquals(1, ((Spanned) info.getText()).getSpans(0, info.length(), StyleSpan.class).length);

        // Subscribing here logs a purchase error and leaves isSubscribed false.
        dialog.findViewById(R.id.button_subscribe).performClick();
        idle();
        assertTrue(logged(a.billingTag, "Error in purchase"));
        assertFalse(a.isSubscribed);
        dialog.findViewById(R.id.button_cancel_subscription).performClick();
        assertTrue(started(a).startsWith("https://play.google.com/store/account/subscriptions?sku=ads_hidden"));
        // Restore queries purchases again; with an acknowledged state-1 purchase fed in, the user
        // becomes subscribed.
        BillingConnection.setForTest(Collections.singletonList(purchase(1, true)), null);
        dialog.findViewById(R.id.button_restore).performClick();
        idle();
        assertTrue(a.isSubscribed);
        dialog.findViewById(R.id.button_close_dialog).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void subscriptionWithoutOfferOrPriceToasts() {
        MainActivity a = start();
        // The privacy dialog is the latest dialog before the loop. It must stay the latest, which
        // proves no subscription dialog opens.
        Dialog privacy = ShadowDialog.getLatestDialog();
        ProductDetailsInfo noOffers = new ProductDetailsInfo();
        // Details with no offers set, an offer with no phases, and a phase with a null price must
        // each lead only to the unavailable toast.
        for (ProductDetailsInfo details : new ProductDetailsInfo[] {noOffers, details(), details((String) null)}) {
            // Reset so that each round checks its own toast.
            ShadowToast.reset();
            a.productDetails = details;
            menu(a).performIdentifierAction(R.id.menu_subscription, 0);
            assertEquals(a.getString(R.string.subscription_info_not_available), toast());
            assertSame(privacy, ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void premiumFollowsPurchases() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = controller.get();
        MyApplication application = (MyApplication) a.getApplication();
        // Before any purchase, ads show and the stored status is false; the default of true in
        // getBoolean proves the key was actually written.
        assertEquals(View.VISIBLE, a.adContainerView.getVisibility());
        assertFalse(prefs().getBoolean("subscription_status", true));
        assertFalse(application.isPremium);

        BillingConnection.setForTest(Collections.singletonList(purchase(1, true)), null);
        // With a purchase fed in, pausing leads to a purchase query. After idle, premium shows in
        // the toast, the ad container, the preference and the application.
        controller.pause();
        idle();
        assertEquals(a.getString(R.string.premium_features_enabled), toast());
        assertEquals(View.GONE, a.adContainerView.getVisibility());
        assertTrue(prefs().getBoolean("subscription_status", false));
        assertTrue(application.isPremium);
    }

    @Test
    public void purchaseStatesAndUpdates() throws Exception {
        // An unacknowledged state-4 purchase leaves the user unsubscribed and shows no premium
        // toast.
        BillingConnection.setForTest(Collections.singletonList(purchase(4, false)), null);
        MainActivity a = start();
        assertFalse(a.isSubscribed);
        assertFalse(a.getString(R.string.premium_features_enabled).equals(toast()));

        // A state-1 purchase subscribes the user even without acknowledgement.
        BillingConnection.setForTest(Collections.singletonList(purchase(1, false)), null);
        a.queryPurchases();
        idle();
        assertTrue(a.isSubscribed);

        // Billing response 1 logs a user cancel, and 6 logs an error that carries its debug
        // message.
        a.onPurchasesUpdated(new BillingOutcome(1, ""), null);
        assertTrue(logged(a.billingTag, "User canceled"));
        a.onPurchasesUpdated(new BillingOutcome(6, "service error"), null);
        assertTrue(logged(a.billingTag, "Error in purchase: service error"));
    }

    @Test
    public void storedStatusDecidesTheStartAndNotReadyReconnects() {
        // A stored true status hides ads already at create, before billing answers.
        prefs().edit().putBoolean("subscription_status", true).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        MainActivity a = controller.get();
        assertEquals(View.GONE, a.adContainerView.getVisibility());
        // The remaining lifecycle steps run as setup() would. The empty purchase answer then turns
        // premium off and loads one banner.
        controller.start().postCreate(null).resume().visible();
        idle();
        // The answer (no purchase) turns premium off and loads the banner.
        assertEquals(View.VISIBLE, a.adContainerView.getVisibility());
        assertEquals(1, a.adContainerView.getChildCount());

        // A freshly built and queried client is ready at once; after idle, the activity holds the
        // very details object fed in.
        ProductDetailsInfo details = details("$1.99");
        BillingConnection.setForTest(null, details);
        a.billingClient = new BillingClientBuilder(a).build();
        a.queryPurchases();
        assertTrue(a.billingClient.isReady());
        idle();
        assertSame(details, a.productDetails);
    }

    @Test
    public void bannerForNonSubscribers() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        MainActivity a = controller.get();
        // Setup with no purchase adds a single banner view whose first child reads "Ad".
        assertEquals(1, a.adContainerView.getChildCount());
        AdManagerBase banner = a.adManager;
        assertSame(banner, a.adContainerView.getChildAt(0));
        assertEquals("Ad", ((TextView) banner.getChildAt(0)).getText().toString());
        // Calling showAds again swaps the banner: still one child, the old banner destroyed, and
        // an interstitial available.
        a.showAds();
        idle();
        assertEquals(1, a.adContainerView.getChildCount());
        assertTrue(banner.destroyed);
        InterstitialAdManager interstitial = ((MyApplication) a.getApplication()).interstitialAdManager;
        assertTrue(interstitial.isAdAvailable());

        // The banner field is read again after each idle. Pause must pause the current banner, and
        // resume must clear a forced paused flag.
        banner = a.adManager;
        controller.pause();
        assertTrue(banner.paused);
        idle();
        banner = a.adManager;
        banner.paused = true;
        controller.resume();
        assertFalse(banner.paused);
        idle();

        // A purchase fed in makes the query pause the banner and drop the interstitial.
        BillingConnection.setForTest(Collections.singletonList(purchase(1, true)), null);
        banner = a.adManager;
        a.queryPurchases();
        idle();
        assertTrue(banner.paused);
        assertFalse(interstitial.isAdAvailable());
        banner = a.adManager;
        // Tearing the activity down destroys the last banner and clears the field.
        controller.pause().stop().destroy();
        assertTrue(banner.destroyed);
        assertNull(a.adManager);
    }

    @Test
    public void reviewRequestEveryFifthStart() {
        // With launchCount at 3, the next start makes 4 and requests no review. The start after it
        // makes 5, and its failed review request is logged with a -1 error message.
        prefs().edit().putInt("launchCount", 3).commit();
        MainActivity a = start();
        assertFalse(logged(a.logTag, "Review request failed"));
        start();
        ShadowLog.LogItem item = ShadowLog.getLogsForTag(a.logTag).stream()
                .filter(log -> log.msg.equals("Review request failed")).findFirst().get();
        assertTrue(item.throwable.getMessage().startsWith("Review Error(-1): The Play Store app"));
        assertTrue(item.throwable.getMessage().endsWith("ReviewErrorCode.html#PLAY_STORE_NOT_FOUND)"));
    }

    @Test
    public void updateCheckFailsWithoutService() {
        MainActivity a = start();
        // The first start creates the update component and logs error -9 under PlayCore, with no
        // update info. A second start reuses the same instance, which the holder keeps until
        // resetStatics clears it.
        UpdateComponent component = UpdateManagerHolder.instance;
        assertTrue(logged("PlayCore", "onError(-9)"));
        assertFalse(logged(a.logTag, "Update info"));
        start();
        assertSame(component, UpdateManagerHolder.instance);
    }
}
