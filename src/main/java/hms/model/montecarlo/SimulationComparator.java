/*
 * Orders analyses by their own compareTo; compare casts both arguments, so any other object type
 * throws ClassCastException.
 */
package hms.model.montecarlo;

import java.util.Comparator;

public class SimulationComparator implements Comparator {
    public int compareSimulations(MonteCarloAnalysis a, MonteCarloAnalysis b) {
        return a.compareTo(b);
    }
    @Override
    public int compare(Object oa, Object ob) {
        return compareSimulations((MonteCarloAnalysis)oa, (MonteCarloAnalysis)ob);
    }
}
