package no.melneren.gatekeeper;

import org.apache.ignite.IgniteState;
import org.apache.ignite.Ignition;
import org.apache.ignite.configuration.IgniteConfiguration;

/** The server node that the tests' clients join, started once in the test JVM from the project's config. */
public final class ServerNode {
    private static final String NAME = "server";

    public static void start() throws Exception {
        if (Ignition.state(NAME) != IgniteState.STARTED) {
            IgniteConfiguration cfg = Ignition.loadSpringBean("config/gatekeeper-token-config.xml", "ignite.cfg");
            Ignition.start(cfg.setIgniteInstanceName(NAME).setClientMode(false));
        }
    }
}
