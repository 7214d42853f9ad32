/*
 * Username and password pair whose fields are set once in the constructor and only read
 * afterwards.
 */
package no.melneren.gatekeeper.ignite.value;

import org.apache.ignite.cache.query.annotations.QuerySqlField;

public class Credentials {
    /**
     * QuerySqlField exposes each field as an SQL column, which lets the INSERT and SELECT in
     * IgniteTest name username and password.
     */
    @QuerySqlField
    private final String username;

    @QuerySqlField
    private final String password;

    public Credentials(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }
}
