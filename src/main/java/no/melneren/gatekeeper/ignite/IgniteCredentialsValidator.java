/*
 * Checks a username and password pair against the Credentials SQL table in the Ignite cache
 * credentialsCache, using a parameterized query so both values are bound as arguments rather than
 * placed into the SQL text.
 */
package no.melneren.gatekeeper.ignite;

import java.util.List;

import no.melneren.gatekeeper.authenticate.CredentialsValidator;
import no.melneren.gatekeeper.ignite.value.Credentials;

import org.apache.ignite.IgniteCache;
import org.apache.ignite.cache.query.FieldsQueryCursor;
import org.apache.ignite.cache.query.SqlFieldsQuery;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class IgniteCredentialsValidator implements CredentialsValidator {
    private static final transient Logger LOG = LogManager.getLogger(IgniteCredentialsValidator.class);

    @Override
    public boolean isValid(Credentials credentials) {
        LOG.debug("Validating credentials for user {}", credentials::getUsername);

        IgniteCache<Long, Credentials> cache = IgniteUtil.<Long, Credentials>getCache("credentialsCache").withKeepBinary();
        SqlFieldsQuery query = new SqlFieldsQuery("SELECT username, password FROM Credentials WHERE username = ? AND password = ?");
        query.setArgs(credentials.getUsername(), credentials.getPassword());

        // All rows are read into a list before the cursor is closed, so the result stays usable
        // after closing.
        FieldsQueryCursor<List<?>> cursor = cache.query(query);
        List<?> result = cursor.getAll();

        // TODO: Some sort of .getOne()-method would be nice to mitigate weird dataset...
        cursor.close();

        // Any non-empty result counts as valid; several matching rows only add a warning.
        if (result.size() > 1) {
            LOG.warn("Something is going on. I got more than the expected ONE row for user " + credentials.getUsername());
        }

        LOG.debug("isValid: " + (!result.isEmpty()));

        return !result.isEmpty();
    }

    /**
     * Always returns false, whatever the credentials.
     */
    @Override
    public boolean isAuthorized(Credentials credentials) {
        return false;
    }
}
