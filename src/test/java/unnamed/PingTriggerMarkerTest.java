/*
 * Runs on Robolectric's main looper and a real HTTP server to check a marker file store, ad
 * service creation, offline ping storage and sending, and trigger registration retries. Pings go
 * through a PingStore task and then a background worker. The persist helper waits for that worker
 * by queuing its own no-op task on the same executor, and rows reads the table back directly.
 * Trigger tests drive a TriggerRegistrar with failures built by the fail helper, then read the
 * delay of the next looper task. The worker is replaced in some tests and put back after each one.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PingTriggerMarkerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Kept so that the After method can restore it, since some tests replace the sender globally.
     */
    private final OfflinePingSender worker = WorkScheduler.getSender(ctx);
    private final PingStore store = PingStore.get(ctx);
    private final MeasurementHost host = new MeasurementHost(new FeatureConfig(), new AppIdentity("app"));
    /**
     * Shared counter: fail uses it for request ids and URLs, and one test's backend uses it to
     * fail only on its first call.
     */
    private int next;

    @After
    public void restoreSender() {
        WorkScheduler.setSender(worker);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Reads every row through the store as time|query|url|state, from columns 0 to 3.
     */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        store.run(db -> {
            try (Cursor c = ((SQLiteDatabase) db).rawQuery("SELECT * FROM offline_buffered_pings", null)) {
                while (c.moveToNext()) {
                    out.add(c.getLong(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getInt(3));
                }
            }
            return null;
        });
        return out;
    }

    /**
     * The stored task must return null; the FutureTask queued on BACKGROUND then completes only
     * when the executor reaches it, with a limit of 10 seconds.
     */
    private void persist(long time, String query, String url, int state) throws Exception {
        assertNull(store.run(new TaggedHolder(store, new BufferedPing(time, query, url, state), 0, false)));
        FutureTask<Object> done = new FutureTask<>(() -> null); // waits for the worker's thread
        AdExecutors.BACKGROUND.execute(done);
        done.get(10, TimeUnit.SECONDS);
    }

    private void fail(TriggerRegistrar reg, Throwable t) {
        // The request gets id n and URL "u" followed by n, and then the counter advances, so
        // successive calls make u0, u1 and so on.
        new TaggedHolder(new TriggerRequest(next, "u" + next++), reg, 0, false).onRegisterTriggerFailed(t);
    }

    /** Milliseconds until the worker's next task, -1 if none. */
    private static long scheduledIn() {
        Duration at = shadowOf(getMainLooper()).getNextScheduledTaskTime();
        // The shadow gives a zero duration when nothing is scheduled, hence -1; otherwise a task
        // due 1000 ms after the current uptime yields 1000.
        return at.isZero() ? -1 : at.toMillis() - SystemClock.uptimeMillis();
    }

    @Test
    public void markerFileIsCreatedOnceAndAFailureIsLogged() throws Exception {
        File dir = new File(ctx.getCacheDir(), "markers"), plain = new File(ctx.getCacheDir(), "plain");
        TaggedHolder h = new TaggedHolder("m", new FileStore(dir), 0, false);
        h.createMarkerFile();
        // A second create on an existing marker logs no error.
        h.createMarkerFile();
        assertTrue(new File(dir, "m").isFile());
        assertFalse(logged("Error creating marker"));
        assertTrue(plain.createNewFile());
        // plain is a regular file, so no marker can be created beneath it, and the failure is
        // logged with the marker name.
        new TaggedHolder("m", new FileStore(plain), 0, false).createMarkerFile();
        assertTrue(logged("Error creating marker: m"));
    }

    @Test
    public void adServiceTakesTheHoldersContextAndConfiguration() {
        ServiceConfig config = new ServiceConfig();
        AdService s = (AdService) new TaggedHolder(new ServiceHolder(new ContextOwner(ctx)),
                (ServiceFactory) () -> config, 0, false).createService();
        // The service takes its context from the holder's ContextOwner and its configuration from
        // the factory.
        assertEquals(asList(ctx, config), asList(s.context, s.config));
    }

    @Test
    public void offlinePingIsStoredThenSentAndDeletedByTheWorker() throws Exception {
        List<String> hits = new ArrayList<>();
        // Port 0 binds a free port; /bad answers 500 and every other path 200, with -1 meaning no
        // body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            hits.add(x.getRequestURI().toString());
            x.sendResponseHeaders(x.getRequestURI().getPath().equals("/bad") ? 500 : 200, -1);
            x.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            persist(1000, "q", base + "/ok?a=1", 1);
            // The ping to /ok succeeded, so its row is already gone.
            assertEquals(asList(), rows());
            persist(1000, null, base + "/bad", 2);
            assertEquals(asList("/ok?a=1", "/bad"), hits);
            // The failed ping stays stored, with its last column one less than the 2 passed in.
            assertEquals(asList("1000|null|" + base + "/bad|1"), rows());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void pingRowStaysWithAnySenderOrNone() throws Exception {
        List<Context> got = new ArrayList<>();
        WorkScheduler.setSender(w -> got.add(w.context));
        persist(1000, "q", "u", 1);
        // The sender is called once with the application context.
        assertEquals(asList(ctx), got);
        WorkScheduler.setSender(w -> {
            throw new RemoteException("down");
        });
        persist(1000, null, "u", 5);
        // A sender that throws is logged, and the row is still stored.
        assertTrue(logged("Failed to schedule offline ping sender."));
        WorkScheduler.setSender(null);
        persist(4, "q4", "u4", 0);
        // Rows appear in insert order, each state one lower than given: 1 becomes 0, 5 becomes 4
        // and 0 becomes -1.
        assertEquals(asList("1000|q|u|0", "1000|null|u|4", "4|q4|u4|-1"), rows());
    }

    @Test
    public void failedRegistrationIsRetriedWhenTheDelayedTaskFires() {
        host.config.enabled.add(Feature.RETRY_TRIGGERS);
        TriggerRegistrar reg = new TriggerRegistrar(host, ctx, getMainLooper());
        reg.backend = new MeasurementBackend() {
            @Override
            public void registerTrigger(Object entry, Executor ex, Outcome outcome) {
                // The first call fails through the executor and later calls go to the real
                // backend, which records the URL.
                if (next++ == 0) {
                    ex.execute(() -> outcome.done(new RuntimeException("x")));
                } else {
                    super.registerTrigger(entry, ex, outcome);
                }
            }
        };
        reg.retryQueue().add(new TriggerRequest(1, "u1"));
        reg.processQueue();
        assertTrue(reg.pending);
        shadowOf(getMainLooper()).idle();
        // After the failure the request stays queued, nothing is pending, and a retry is due in
        // 1000 ms.
        assertEquals(asList(1, false, 1000L), asList(reg.retryQueue().size(), reg.pending, scheduledIn()));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Advancing one second fires the retry, which registers u1 and empties the queue.
        assertEquals(asList("u1"), reg.backend.registered);
        assertEquals(asList(0, false), asList(reg.retryQueue().size(), reg.pending));
    }

    @Test
    public void backoffDoublesFromOneTo32SecondsThenResets() {
        host.config.enabled.add(Feature.RETRY_TRIGGERS);
        TriggerRegistrar reg = new TriggerRegistrar(host, ctx, getMainLooper());
        reg.backgroundBlocked = true;
        List<Long> delays = new ArrayList<>();
        // Eight failures, each scheduling a retry.
        for (int i = 0; i < 8; i++) {
            fail(reg, new IllegalStateException("Background")); // unclassified: CLASSIFY is off
            delays.add(scheduledIn());
        }
        // The delay doubles from 1 s to a ceiling of 32 s, repeats 32 once, and then drops back to
        // 1 s.
        assertEquals(asList(1000L, 2000L, 4000L, 8000L, 16000L, 32000L, 32000L, 1000L), delays);
        // retryDelay ends at 2 after the reset, all eight requests stay queued, and
        // backgroundBlocked stays set.
        assertEquals(asList(2, 8, true), asList(reg.retryDelay, reg.retryQueue().size(), reg.backgroundBlocked));
        assertTrue(logged("registerTriggerAsync failed. App ID, delay in seconds, throwable: app, 32, "
                + "java.lang.IllegalStateException: Background"));
        assertTrue(logged("registerTriggerAsync failed. May try later. App ID, throwable"));
    }

    @Test
    public void classifiedFailuresAreRetriedDroppedOrBackedOff() {
        host.config.enabled.addAll(EnumSet.allOf(Feature.class));
        TriggerRegistrar reg = new TriggerRegistrar(host, ctx, getMainLooper());
        // A local exception class whose name marks the failure as retriable.
        class ServiceUnavailableException extends Exception {
            ServiceUnavailableException() {
                super("gone");
            }
        }
        // Retriable: queued with the delay reset, no timer, the queue left alone.
        reg.retryDelay = 8;
        // Starting at a delay of 8 confirms that retriable failures reset it to 1.
        fail(reg, new IllegalStateException("Background start not allowed"));
        assertTrue(reg.backgroundBlocked);
        fail(reg, new Exception("binder garbage collected"));
        fail(reg, new ServiceUnavailableException());
        // After the retriable failures, ids 0 to 2 are queued, nothing is scheduled,
        // backgroundBlocked is cleared and nothing has been registered yet.
        assertEquals(asList(3, 1, -1L, false, asList()), asList(reg.retryQueue().size(), reg.retryDelay,
                scheduledIn(), reg.backgroundBlocked, reg.backend.registered));
        assertTrue(logged("registerTriggerAsync failed with retriable error. Will try later. App ID, throwable"));
        // Dropped: kept in the persisted pending set; the next request goes out.
        fail(reg, new SecurityException("denied"));
        // A fresh registrar reads u3 back under id 3, so the dropped request was persisted.
        assertEquals("u3", new TriggerRegistrar(host, ctx, getMainLooper()).storage().loadPendingTriggers().get(3));
        assertEquals(asList("u0"), reg.backend.registered);
        assertTrue(logged("registerTriggerAsync failed. Dropping URI. App ID, Throwable"));
        // Runs the work queued so far before the backoff cases.
        shadowOf(getMainLooper()).idle();
        // Backoff: a READ_DEVICE_CONFIG denial, or no message.
        reg.backgroundBlocked = true;
        fail(reg, new SecurityException("needs READ_DEVICE_CONFIG"));
        fail(reg, new RuntimeException());
        // Two backoff failures leave the next retry 2000 ms away, two requests queued and
        // backgroundBlocked cleared.
        assertEquals(asList(2000L, 2, false), asList(scheduledIn(), reg.retryQueue().size(), reg.backgroundBlocked));
        // RETRY off: nothing queued, the queue moves on.
        host.config.enabled.remove(Feature.RETRY_TRIGGERS);
        // With retries off the failure is only logged; nothing new is queued, and the backend ends
        // with u0, u1, u2 and u4 registered.
        fail(reg, new RuntimeException("x"));
        assertEquals(asList("u0", "u1", "u2", "u4"), reg.backend.registered);
        assertEquals(1, reg.retryQueue().size());
        assertTrue(logged("registerTriggerAsync failed with throwable"));
    }
}
