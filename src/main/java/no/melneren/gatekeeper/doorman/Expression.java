package no.melneren.gatekeeper.doorman;

//TODO: Evaluate Expression<T extends Object>
@FunctionalInterface
public interface Expression<T> {
    T evaluates();
}
