/*
 * Returns a named cache from the Ignite node in this JVM, starting that node in client mode from a
 * fixed XML config and activating it on first use.
 */
package no.melneren.gatekeeper.ignite;

import org.apache.ignite.Ignite;
import org.apache.ignite.IgniteCache;
import org.apache.ignite.IgniteState;
import org.apache.ignite.Ignition;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IgniteUtil {
    private static final transient Logger LOG = LogManager.getLogger(IgniteUtil.class);

    /**
     * Synchronized so two first callers cannot both see the node as stopped and both start one.
     */
    public static synchronized <K, V> IgniteCache<K, V> getCache(String cacheName) {
        Ignition.setClientMode(true);

        Ignite ignite;

        if (Ignition.state() == IgniteState.STARTED) {
            LOG.trace(() -> "Returning an existing Ignite instance.");
            ignite = Ignition.ignite();
        } else {
            LOG.info("Starting a new Ignite instance with gatekeeper-token-config.xml");
            ignite = Ignition.start("/config/gatekeeper-token-config.xml");
            ignite.active(true);
        }

        // A missing cache comes back as null and is turned into an IllegalStateException naming
        // the cache.
        IgniteCache<K, V> cache = ignite.cache(cacheName);
        if (cache == null) {
            throw new IllegalStateException("Unable to find or start " + cacheName + ", aborting!");
        }
        return cache;
    }
}
