package no.melneren.gatekeeper.ignite;

import org.apache.ignite.IgniteAtomicSequence;
import org.apache.ignite.Ignition;
import org.apache.ignite.cache.query.annotations.QuerySqlFunction;

public class SQLFunctions {
    /**
     * Function which can be called from SQL queries.
     */
    @QuerySqlFunction
    public static long nextId(String sequenceName, long startValue) {
        IgniteAtomicSequence seq = Ignition.ignite().atomicSequence(sequenceName, startValue, true);

        return seq.incrementAndGet();
    }

    /**
     * Function which can be called from SQL queries.
     */
    @QuerySqlFunction
    public static long nextId(String sequenceName) {
        IgniteAtomicSequence seq = Ignition.ignite().atomicSequence(sequenceName, 0L, true);

        return seq.incrementAndGet();
    }

}
