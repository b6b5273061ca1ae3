/*
 * Checks how TaggedHolder routes ad events, with the test itself acting as the mediation callback,
 * the result forwarder and the native ad controller. Each callback appends what it received to one
 * shared list, so the order of entries shows the order of calls. Fields switched between steps
 * change how the callbacks respond: a flag makes onFailed throw, and the asset-view map can be
 * swapped. The tests cover a failed mediation load, result and error forwarding with a background
 * tracker, native click and touch dispatch, and a listener registration sent through a Binder
 * transaction.
 */
package unnamed;

import static org.junit.Assert.*;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The test plays the mediation side, the result forwarder and the ad engine. */
@RunWith(RobolectricTestRunner.class)
public class AdCallbacksTest implements MediationCallback, ResultForwarder, NativeAdController {
    /**
     * Its class name begins the expected log line, written with a dot before the nested name.
     */
    static class FooAdapter {}

    private final List<Object> calls = new ArrayList<>();
    /**
     * onResult and onError record null when they are not called on this thread, so the list also
     * checks that forwarding happens on the calling thread.
     */
    private final Thread caller = Thread.currentThread();
    private final JSONObject json = new JSONObject();
    /**
     * Returned by getAssetViews; the click test swaps it to change whether a clickable asset view
     * is present.
     */
    private Map views;
    private boolean failOnFailed;

    public void onFailedWithError(LoadError e) { calls.add(e.code + e.message + e.domain); }
    public void onFailedWithCode(int code) { calls.add(code); }
    public void onResult(AdResponse r) { calls.add(Thread.currentThread() == caller ? r : null); }
    public void onError(Throwable t) { calls.add(Thread.currentThread() == caller ? t : null); }
    public Map getAssetViews() { return views; }
    public void onClick(View v) { calls.add(v); }
    public void onTouch(View v, MotionEvent e) { calls.add(v == null ? e : v); }
    public JSONObject describeAssets() { return json; }
    public JSONObject describeState() { return json; }

    /**
     * Records message then code, and throws once failOnFailed is set, which lets a test check what
     * happens to the calls after this one.
     */
    public void onFailed(String message, int code) throws RemoteException {
        calls.add(message + code);
        if (failOnFailed) {
            throw new RemoteException();
        }
    }

    @Test
    public void failedMediationLoadIsLoggedThenReportedInOrderUntilARemoteException() {
        TaggedHolder h = new TaggedHolder(this, new MediationAdapterHolder(new FooAdapter()), 0, false);
        // One failure is logged under the Ads tag and reaches three callbacks in order: code,
        // message and domain joined as "3no filldom", then message plus code as "no fill3", then
        // the bare code 3.
        h.onAdLoadFailed(new LoadError(3, "no fill", "dom"));
        assertEquals("unnamed.AdCallbacksTest.FooAdapterfailed to loaded mediation ad: ErrorCode = 3."
                + " ErrorMessage = no fill. ErrorDomain = dom", ShadowLog.getLogsForTag("Ads").get(0).msg);
        assertEquals(List.of("3no filldom", "no fill3", 3), calls);
        failOnFailed = true;
        // onFailed now throws, so the code-only callback for 4 is never reached and the list stops
        // at "null4".
        h.onAdLoadFailed(new LoadError(4, null, null));
        assertEquals(List.of("3no filldom", "no fill3", 3, "4nullnull", "null4"), calls);
        // The entry at index 2 is from the second failure: an empty message carrying the
        // RemoteException.
        ShadowLog.LogItem warn = ShadowLog.getLogsForTag("Ads").get(2);
        assertEquals("", warn.msg);
        assertTrue(warn.throwable instanceof RemoteException);
    }

    @Test
    public void resultsAndErrorsAreForwardedAndTheTrackerToldInTheBackground() throws Exception {
        AdLoadTracker tracker = new AdLoadTracker();
        TaggedHolder h = new TaggedHolder(tracker, this);
        AdResponse r = new AdResponse();
        Throwable t = new Throwable();
        h.onResult(r);
        h.onError(t);
        CountDownLatch done = new CountDownLatch(1);
        // Queuing a countdown on BACKGROUND and waiting up to five seconds gives the tracker's
        // background updates time to finish before finishedLoads is read.
        AdExecutors.BACKGROUND.execute(done::countDown);
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(2, tracker.finishedLoads.get());
        assertEquals(List.of(r, t), calls);
        // Construction with a null tracker fails at once rather than on first use.
        assertThrows(NullPointerException.class, () -> new TaggedHolder((AdLoadTracker) null, this));
    }

    @Test
    public void nativeClickIsForwardedOnlyWithAClickableAssetView() {
        FrameLayout container = new FrameLayout(RuntimeEnvironment.getApplication());
        View v = new View(container.getContext());
        // With tag 16 the holder pairs the controller with a container, and the container is what
        // gets reported as clicked.
        TaggedHolder h = new TaggedHolder(this, container, 16, false);
        views = Map.of(AssetNames.CLICKABLE_ASSETS.get(0), v);
        h.dispatchAction();
        assertEquals(List.of(container), calls);
        // A down event at x 1, y 2; the list then holds the event itself, so onTouch was called
        // with no view.
        MotionEvent ev = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 2, 0);
        h.dispatchTouch(ev);
        assertEquals(List.of(container, ev), calls);
        assertSame(json, h.toJson());
        assertSame(json, h.toJsonExtra());
        // A null map, an empty map and a map without a clickable asset name each produce no click,
        // so the list stays at two entries.
        for (Map other : new Map[] {null, Map.of(), Map.of("other", v)}) {
            views = other;
            h.dispatchAction();
        }
        assertEquals(2, calls.size());
    }

    @Test
    public void listenerIsRegisteredInOneTransactionWithItsBinder() {
        Binder listenerBinder = new Binder();
        ListenerRegistration reg = new ListenerRegistration();
        reg.service = new AdServiceProxy(new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The transaction must carry the proxy's interface token; the test then records
                // the transaction code and the binder written after it.
                data.enforceInterface(AdServiceProxy.DESCRIPTOR);
                calls.add(code);
                calls.add(data.readStrongBinder());
                return true;
            }
        });
        AdEventListener listener = () -> listenerBinder;
        // With tag 3 the holder registers the listener through the proxy, which needs exactly one
        // transaction with code 1 carrying the listener's binder.
        new TaggedHolder(reg, listener, 3, false).dispatchAction();
        assertEquals(List.of(1, listenerBinder), calls);
    }
}
