/*
 * Integration tests run against the shared Ignite server node. They check that
 * IgniteCredentialsValidator accepts only an exact stored username and password pair. They also
 * check that the SQL function nextId hands out keys counting up from a given start. A last test
 * checks that IgniteUtil.getCache fails with a fixed message for an unknown cache.
 */
package no.melneren.gatekeeper.ignite;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import no.melneren.gatekeeper.ServerNode;
import no.melneren.gatekeeper.ignite.value.Credentials;

import org.apache.ignite.IgniteCache;
import org.apache.ignite.cache.query.SqlFieldsQuery;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IgniteTest {
    @BeforeAll
    static void startServer() throws Exception {
        // Because ServerNode.start skips startup when the node already runs, test classes in one
        // JVM share it and its caches.
        ServerNode.start();
    }

    @Test
    void isValidMatchesStoredUsernameAndPassword() {
        IgniteCache<Long, Credentials> cache = IgniteUtil.getCache("credentialsCache");
        cache.put(1L, new Credentials("alice", "secret"));
        IgniteCredentialsValidator validator = new IgniteCredentialsValidator();

        assertTrue(validator.isValid(new Credentials("alice", "secret")));
        assertFalse(validator.isValid(new Credentials("alice", "wrong")));
        assertFalse(validator.isValid(new Credentials("bob", "secret")));
        // Passing again after two rejections, with entry 1 read back unchanged, shows failed
        // checks leave both later checks and the stored data as they were.
        assertTrue(validator.isValid(new Credentials("alice", "secret")));
        assertEquals("alice", cache.get(1L).getUsername());
    }

    @Test
    void nextIdKeysInsertsFromItsStartValueUp() {
        IgniteCache<Long, Credentials> cache = IgniteUtil.getCache("credentialsCache");
        String insert = "INSERT INTO Credentials (_key, username, password) VALUES (%s, ?, ?)";
        // The first insert gives nextId a start of 1000 and gets key 1001. The second, with no
        // start, continues the credentials sequence to 1002.
        cache.query(new SqlFieldsQuery(String.format(insert, "nextId('credentials', 1000)")).setArgs("carol", "a")).getAll();
        cache.query(new SqlFieldsQuery(String.format(insert, "nextId('credentials')")).setArgs("dave", "b")).getAll();

        List<List<?>> keys = cache.query(new SqlFieldsQuery(
                "SELECT _key FROM Credentials WHERE username IN (?, ?) ORDER BY _key").setArgs("carol", "dave")).getAll();
        // Each result row is a list holding the one selected column, ordered by key.
        assertEquals(List.of(List.of(1001L), List.of(1002L)), keys);
    }

    @Test
    void getCacheOfUnknownCacheThrows() {
        // Because the cache name is unknown, getCache throws instead of returning null.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> IgniteUtil.getCache("nowhere"));
        assertEquals("Unable to find or start nowhere, aborting!", e.getMessage());
    }
}
