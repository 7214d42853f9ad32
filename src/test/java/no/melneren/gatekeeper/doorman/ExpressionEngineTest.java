/*
 * Tests how ExpressionEngine matches input against its list of URIs. A plain path matches when
 * some stored URI starts with it, and other input is applied as a regular expression. The second
 * test fills skipCache through Ignite's binary API and checks that the boolean constructor loads
 * those uri values.
 */
package no.melneren.gatekeeper.doorman;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import no.melneren.gatekeeper.ServerNode;
import no.melneren.gatekeeper.ignite.IgniteUtil;

import org.apache.ignite.IgniteCache;
import org.apache.ignite.Ignition;
import org.apache.ignite.binary.BinaryObject;
import org.junit.jupiter.api.Test;

class ExpressionEngineTest {
    @Test
    void evaluatesUrisByPrefixAndOthersAsRegex() {
        ExpressionEngine engine = new ExpressionEngine(List.of("/api/users", "/health"));

        // /api starts /api/users, but /users only occurs inside it, so only the first matches.
        assertTrue(engine.evaluates("/api"));
        assertFalse(engine.evaluates("/users"));
        assertTrue(engine.evaluates("^/api/.*"));
        assertFalse(engine.evaluates("^/admin/.*"));
        // Null, blank input and an empty URI list all evaluate to false instead of throwing.
        assertFalse(engine.evaluates(null));
        assertFalse(engine.evaluates(" "));
        assertFalse(new ExpressionEngine(List.of()).evaluates("/api"));
    }

    @Test
    void preloadReadsUrisFromSkipCache() throws Exception {
        ServerNode.start();
        // withKeepBinary lets entries of binary type Skip be stored without a Java class for them.
        IgniteCache<Long, BinaryObject> skipCache = IgniteUtil.<Long, BinaryObject>getCache("skipCache").withKeepBinary();
        skipCache.put(1L, Ignition.ignite().binary().builder("Skip").setField("uri", "/health").build());
        skipCache.put(2L, Ignition.ignite().binary().builder("Skip").setField("uri", "/metrics").build());

        // With true, the engine takes its URIs from the uri field of the skipCache entries put
        // above.
        ExpressionEngine engine = new ExpressionEngine(true);

        assertTrue(engine.evaluates("/health"));
        assertTrue(engine.evaluates("/metrics"));
        assertFalse(engine.evaluates("/admin"));
    }
}
