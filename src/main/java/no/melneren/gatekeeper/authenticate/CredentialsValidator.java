/*
 * Contract that judges a pair of credentials twice: once for validity and once for authorization.
 */
package no.melneren.gatekeeper.authenticate;

import no.melneren.gatekeeper.ignite.value.Credentials;

public interface CredentialsValidator {
    boolean isValid(Credentials credentials);

    boolean isAuthorized(Credentials credentials);
}
