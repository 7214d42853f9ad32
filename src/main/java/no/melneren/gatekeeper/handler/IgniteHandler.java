/*
 * Wraps another Undertow handler: on every request it writes 100 string pairs to the Ignite cache
 * "foo", logs the cache size, builds an ExpressionEngine without preloading, then passes the
 * exchange on unchanged.
 */
package no.melneren.gatekeeper.handler;

import io.undertow.server.HttpHandler;
import io.undertow.server.HttpServerExchange;

import no.melneren.gatekeeper.doorman.ExpressionEngine;
import no.melneren.gatekeeper.ignite.IgniteUtil;

import org.apache.ignite.IgniteCache;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IgniteHandler implements HttpHandler {
    private static final Logger LOG = LogManager.getLogger(IgniteHandler.class);

    private final HttpHandler nextHandler;

    public IgniteHandler(HttpHandler nextHandler) {
        this.nextHandler = nextHandler;
    }

    @Override
    public void handleRequest(HttpServerExchange httpServerExchange) throws Exception {
        IgniteCache<String, String> stringCache = IgniteUtil.getCache("foo");

        // Keys "foo0" to "foo99" map to "bar0" to "bar99"; later requests overwrite the same keys,
        // so they add no new entries.
        for (int i = 0; i < 100; i++) {
            stringCache.put("foo" + i, "bar" + i);
        }

        LOG.info(stringCache.size());

        ExpressionEngine engine = new ExpressionEngine(false);
        LOG.info(engine);
        nextHandler.handleRequest(httpServerExchange);
    }
}
