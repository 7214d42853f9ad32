/*
 * Starts an Undertow HTTP server on localhost port 8080 whose requests first pass through
 * IgniteHandler, which wraps ResponseCodeHandler.HANDLE_200 so the reply carries status 200, then
 * logs the listening address.
 */
package no.melneren.gatekeeper;

import io.undertow.Undertow;
import io.undertow.server.handlers.ResponseCodeHandler;

import no.melneren.gatekeeper.handler.IgniteHandler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Gatekeeper {
    private static final transient Logger LOG = LogManager.getLogger(Gatekeeper.class);

    public static void main(String[] args) {
        Undertow server = Undertow.builder()
                .addHttpListener(8080, "localhost")
                .setHandler(new IgniteHandler(ResponseCodeHandler.HANDLE_200))
                .build();
        server.start();
        LOG.info("Gatekeeper listening on http://localhost:8080/");
    }
}
