/*
 * End-to-end test that starts the Ignite server node and then Gatekeeper. It sends one GET to the
 * root and checks the 200 reply. It also checks that the foo cache then holds 100 entries, with
 * foo7 mapped to bar7.
 */
package no.melneren.gatekeeper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import no.melneren.gatekeeper.ignite.IgniteUtil;

import org.apache.ignite.IgniteCache;
import org.junit.jupiter.api.Test;

class GatekeeperTest {
    @Test
    void requestPassesIgniteHandlerAndFillsFoo() throws Exception {
        // The node has to be running before the cache is read below, and ServerNode.start does
        // nothing if it already is.
        ServerNode.start();
        Gatekeeper.main(new String[0]);

        HttpResponse<String> response = HttpClient.newHttpClient().send(
                HttpRequest.newBuilder(URI.create("http://localhost:8080/")).build(), HttpResponse.BodyHandlers.ofString());

        assertEquals(200, response.statusCode());
        IgniteCache<String, String> foo = IgniteUtil.getCache("foo");
        assertEquals(100, foo.size());
        assertEquals("bar7", foo.get("foo7"));
    }
}
