/*
 * Declares one check: whether a given Expression is accepted.
 */
package no.melneren.gatekeeper.doorman;

public interface Doorman {
    boolean accepts(Expression expression);
}
