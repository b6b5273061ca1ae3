/*
 * Drives the ping pipeline against a local HttpServer that records each request URI in hits and
 * answers with whatever status holds at that moment. sender() builds the chain TaggedHolder →
 * PingReporter → PingSink → UrlBuilder/PingSender with queued::add as the executor, so deferred
 * work piles up in queued until a test runs it by hand. Each test sets the DIRECT_PINGS override
 * itself, and stop() sets it back to null and stops the server.
 */
package unnamed;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PingsTest {
    private final List<String> hits = new ArrayList<>();
    private final List<Runnable> queued = new ArrayList<>();
    private int status = 200;
    private HttpServer server;
    private TaggedHolder h;

    @Before
    public void start() throws Exception {
        // Port 0 makes the OS choose a free port, so the base URL must be built from getAddress()
        // after binding, not from a fixed number.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.add(ex.getRequestURI().toString());
            // A length of -1 sends headers with no body; status is read per request, so a test can
            // switch to 500 between calls.
            ex.sendResponseHeaders(status, -1);
            ex.close();
        });
        server.start();
        h = sender("http://127.0.0.1:" + server.getAddress().getPort() + "/p");
    }

    @After
    public void stop() {
        server.stop(0);
        FlagRegistry.INSTANCE.reader.setOverride(AdFlags.DIRECT_PINGS, null);
    }

    private TaggedHolder sender(String base) {
        // Because the executor only adds to queued, nothing handed to it runs until the test calls
        // run() on an entry.
        return new TaggedHolder(new PingReporter(queued::add, new PingSink(new UrlBuilder(base), new PingSender())));
    }

    @Test
    public void requestParamsAreSentAsOneGetWhenDirectPingsAreOn() {
        FlagRegistry.INSTANCE.reader.setOverride(AdFlags.DIRECT_PINGS, true);
        AdRequestInfo info = new AdRequestInfo();
        info.adUnitId = "u1";
        info.requestId = "r 1";
        info.format = 3;
        h.putRequestParams(info);
        assertEquals(RequestStatus.SUCCESS, h.executeRequest());
        // Worked case: format 3 becomes ad_format=native, the space in "r 1" is form-encoded as
        // "+", and all three parameters go out in one GET in the order aai, ad_format, request_id.
        assertEquals(List.of("/p?aai=u1&ad_format=native&request_id=r+1"), hits);
    }

    @Test
    public void emptyAndFailedPingsAndEmptyValuesLeftOut() {
        FlagRegistry.INSTANCE.reader.setOverride(AdFlags.DIRECT_PINGS, true);
        // A null key, a null value, an empty key and an empty value are all dropped, and format 99
        // adds no parameter, so the map stays empty: executeRequest still returns SUCCESS but
        // sends nothing and logs "Empty paramMap." under tag Ads.
        h.putIfNotEmpty(null, "v");
        h.putIfNotEmpty("k", null);
        h.putIfNotEmpty("", "");
        h.putIfNotEmpty("k", "");
        AdRequestInfo info = new AdRequestInfo();
        info.format = 99;
        h.putRequestParams(info);
        assertEquals(RequestStatus.SUCCESS, h.executeRequest());
        assertTrue(hits.isEmpty());
        assertEquals("Empty paramMap.", ShadowLog.getLogsForTag("Ads").get(0).msg);
        h.putIfNotEmpty("k", "v");
        // A 500 reply turns the call into FAILURE even though the request reached the server and
        // was recorded.
        status = 500;
        assertEquals(RequestStatus.FAILURE, h.executeRequest());
        assertEquals(List.of("/p?k=v"), hits);
        // Nothing in this test listens on port 1, so the connection itself fails and
        // executeRequest reports FAILURE.
        h = sender("http://127.0.0.1:1/p");
        h.putIfNotEmpty("k", "v");
        assertEquals(RequestStatus.FAILURE, h.executeRequest());
    }

    @Test
    public void withDirectPingsOffSendingIsHandedToTheExecutor() {
        h.putIfNotEmpty("aai", "u1");
        // With the flag off, executeRequest returns SUCCESS at once and only queues work;
        // submitDeferred queues a second task.
        assertEquals(RequestStatus.SUCCESS, h.executeRequest());
        h.submitDeferred();
        assertEquals(2, queued.size());
        assertTrue(hits.isEmpty());
        queued.get(0).run();
        assertEquals(List.of("/p?aai=u1"), hits);
        // Running the second task queues a third rather than sending, so that send happens only
        // when the third task runs.
        queued.get(1).run();
        assertEquals(3, queued.size());
        assertEquals(1, hits.size());
        queued.get(2).run();
        assertEquals(2, hits.size());
    }
}
