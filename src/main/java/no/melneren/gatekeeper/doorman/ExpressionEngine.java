/*
 * Decides whether an expression matches any entry in a list of URI strings. The list is either
 * loaded from the Ignite cache "skipCache" or supplied by the caller, and it lives in one field
 * that the constructors and setter fill and evaluates reads. evaluates rejects blank input and an
 * empty list, then picks a matching mode by whether the expression parses as a java.net.URI:
 * prefix matching if it does, whole-string regular expression matching if not.
 */
package no.melneren.gatekeeper.doorman;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.cache.Cache;

import no.melneren.gatekeeper.ignite.IgniteUtil;

import org.apache.ignite.IgniteCache;
import org.apache.ignite.binary.BinaryObject;
import org.apache.ignite.cache.query.ScanQuery;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExpressionEngine {
    private static final transient Logger LOG = LogManager.getLogger(ExpressionEngine.class);

    private List<String> skipList;

    /**
     * With preloading, reads every entry of skipCache in binary form and keeps the string field
     * "uri" of each value; otherwise the list is empty, so evaluates returns false until a list is
     * set.
     */
    public ExpressionEngine(boolean preloadSkipList) {
        if (preloadSkipList) {

            IgniteCache<Long, BinaryObject> skipCache = IgniteUtil.<Long, BinaryObject>getCache("skipCache").withKeepBinary();

            // The filter accepts every entry and only logs it, so the scan returns the whole
            // cache.
            ScanQuery<Long, BinaryObject> scan = new ScanQuery<>(
                    (key, value) -> {
                        LOG.debug("Key: {} - Value: {}", () -> key, () -> value);
                        return true;
                    }
            );

            List<Cache.Entry<Long, BinaryObject>> dataList = skipCache.query(scan).getAll();

            LOG.debug("dataList: {}", () -> dataList);
            skipList = dataList.stream().map(entry -> entry.getValue().<String>field("uri")).collect(Collectors.toList());

        } else {
            skipList = Collections.emptyList();
        }
    }

    public ExpressionEngine(List<String> skipList) {
        this.skipList = skipList;
    }

    public List<String> getSkipList() {
        return skipList;
    }

    public void setSkipList(List<String> skipList) {
        this.skipList = skipList;
    }

    public boolean evaluates(String expression) {
        if (expression == null || expression.trim().isEmpty()) {
            LOG.warn("Evaluation expression was null. Returning false.");
            return false;
        }

        if (skipList == null || skipList.isEmpty()) {
            LOG.warn("Skiplist is null or empty. Returning false.");
            return false;
        }

        boolean isURI = true;

        // Parsing is the only test for the mode, and many patterns such as "/api/.*" are legal
        // URIs, so they are prefix-matched rather than treated as regular expressions.
        try {
            new URI(expression);
        } catch (URISyntaxException use) {
            isURI = false;
        }

        LOG.trace("*** {} is URI: {}", expression, String.valueOf(isURI).toUpperCase());

        // String.matches needs the whole entry to match: "^/api/.*" fails to parse because of "^",
        // and it then matches "/api/users".
        if (!isURI) {
            LOG.debug("Regexp found: {}", expression);
            return skipList.stream().anyMatch(uri -> {
                boolean isMatch = uri.matches(expression);
                LOG.debug("\tMatching {}. {}", () -> uri, () -> isMatch);
                return isMatch;
            });
        } else {
            LOG.debug("URI found: {}", expression);
            // The expression acts as a plain prefix, so "/api" matches "/api/users" and also
            // "/apiary".
            return skipList.stream().anyMatch(uri -> {
                boolean isMatch = uri.startsWith(expression);
                LOG.debug("\tMatching {}. {}", () -> uri, () -> isMatch);
                return isMatch;
            });
        }
    }

}
