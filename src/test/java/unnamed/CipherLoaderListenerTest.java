/*
 * Covers several TaggedHolder roles that have no Android dependencies. A source-built holder sends
 * encryption to a short cipher or a composite cipher depending on input size, and its decryption
 * reverses either one. A two-source holder builds a CompositeService from a fresh configuration on
 * each get. A host-built holder shares a model through the host's store and reports itself as a
 * loader manager. Other holders remove a completion callback from its set, and deliver load and
 * session events to their listeners.
 */
package unnamed;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CipherLoaderListenerTest {
    /**
     * Acts as both lifecycle host and store owner, with one ModelStore per instance, so holders
     * built for the same host can share state through it.
     */
    static class Host implements LifecycleHost, StoreOwner {
        final ModelStore store = new ModelStore();

        @Override
        public ModelStore getStore() {
            return store;
        }
    }

    @Test
    public void encryptionIsRoutedBySizeAndDecryptionInvertsIt() throws Exception {
        CompositeCipher c = new CompositeCipher("0123456789abcdef".getBytes());
        TaggedHolder h = TaggedHolder.forSource(c);
        ShortCipher s = (ShortCipher) h.first;
        byte[] x64 = new byte[64], x65 = new byte[65];
        // A 64-byte input gives the short cipher's output and a 65-byte input gives the
        // composite's, so the routing boundary lies between those two sizes.
        assertArrayEquals(s.process(1, x64), h.process(1, x64));
        assertArrayEquals(c.process(1, x65), h.process(1, x65));
        // The two ciphers disagree on a 65-byte input, which is what makes the routing above
        // observable.
        assertFalse(Arrays.equals(s.process(1, x65), c.process(1, x65)));
        // For both sizes, mode 1 keeps the length and changes the bytes, and mode 2 turns the
        // result back into the input.
        for (byte[] x : new byte[][] {x64, x65}) {
            byte[] e = h.process(1, x);
            assertEquals(x.length, e.length);
            assertFalse(Arrays.equals(x, e));
            assertArrayEquals(x, h.process(2, e));
        }
        // The composite's parameters key both sides.
        TaggedHolder other = TaggedHolder.forSource(new CompositeCipher("fedcba9876543210".getBytes()));
        // Other key bytes change the output on both paths, so the short cipher is keyed from the
        // composite as well.
        assertFalse(Arrays.equals(h.process(1, x64), other.process(1, x64)));
        assertFalse(Arrays.equals(h.process(1, x65), other.process(1, x65)));
        assertThrows(NullPointerException.class, () -> h.process(1, null));
    }

    @Test
    public void compositeServiceIsBuiltFromFreshConfigurationEachCall() {
        List<Object> made = new ArrayList<>();
        // Each call makes a new Configuration and records it, so the test can tell which
        // configuration each service received.
        InstanceSource config = () -> {
            made.add(new Configuration());
            return made.get(made.size() - 1);
        };
        InstanceSource src = () -> "x";
        TaggedHolder h = new TaggedHolder(config, src, 0, false);
        CompositeService a = (CompositeService) h.get(), b = (CompositeService) h.get();
        // The first service gets parts of sizes 3 and 2, the shared Defaults instance and the
        // given source.
        assertEquals(asList(3, 2, Defaults.INSTANCE, src), asList(a.primary.size, a.secondary.size, a.defaults, a.source));
        // Two gets pulled two distinct configurations, in call order, so nothing is cached between
        // calls.
        assertEquals(made, asList(a.configuration, b.configuration));
    }

    @Test
    public void loaderManagerSharesItsModelAndDescribesItsHost() {
        Host host = new Host();
        TaggedHolder h = TaggedHolder.forHost(host);
        // The same host yields the same second object and a different host a different one, so the
        // model lives in each host's store.
        assertSame(h.second, TaggedHolder.forHost(host).second);
        assertNotSame(h.second, TaggedHolder.forHost(new Host()).second);
        assertTrue(h.toString().matches("LoaderManager\\{[0-9a-f]+ in Host\\{[0-9a-f]+}}"));
        // An anonymous host shows its binary name without the package, CipherLoaderListenerTest$1,
        // because it has no simple name.
        assertTrue(TaggedHolder.forHost(new Host() { }).toString()
                .matches("LoaderManager\\{[0-9a-f]+ in CipherLoaderListenerTest\\$1\\{[0-9a-f]+}}"));
        StringWriter out = new StringWriter();
        // With nothing loaded, dump writes no output at all.
        h.dump("p", new PrintWriter(out, true));
        assertEquals("", out.toString());
    }

    @Test
    public void completionCallbackIsRemovedFromItsSet() {
        ListenerSet set = new ListenerSet();
        CompletionCallback a = t -> { }, b = t -> { };
        set.listeners.addAll(asList(a, b));
        TaggedHolder h = new TaggedHolder(set, a, 0, false);
        // Removing twice removes only a, which is the callback held by the holder; the second call
        // finds nothing to remove and leaves b in place.
        h.removeListener(new CompletedTask());
        h.removeListener(new CompletedTask());
        assertEquals(asList(b), set.listeners);
    }

    @Test
    public void loadErrorAndSessionEventReachTheirListeners() {
        List<Object> got = new ArrayList<>();
        LoadSource src = new LoadSource();
        Throwable err = new Throwable();
        // With tag 20 the listener receives the event's source and data together with the held
        // error.
        new TaggedHolder(new LoadEvent(src, "d"), err, 20, false)
                .accept((LoadListener) (s, d, e) -> got.addAll(asList(s, d, e)));
        CompositeCipher c = new CompositeCipher(new byte[16]);
        c.session = new SessionInfo();
        SessionEvent ev = new SessionEvent();
        // With tag 0 the session listener receives code 0, the cipher's session and the event, in
        // that order.
        new TaggedHolder(c, ev, 0, false).accept((SessionListener) (code, s, e) -> got.addAll(asList(code, s, e)));
        assertEquals(asList(src, "d", err, 0, c.session, ev), got);
    }
}
