/*
 * Orders analyses of the same type by Analysis.compareTo, which compares names; two analyses of
 * different types compare as -2 in either order.
 */
package hms.model.project.analysis;

import java.util.Comparator;

public class AnalysisComparator implements Comparator {

    public int compareAnalyses(Analysis a1, Analysis a2) {
        if (a1.getAnalysisType().equals(a2.getAnalysisType())) {
            return a1.compareTo(a2);
        } else {
            return -2;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareAnalyses((Analysis) obj1 , (Analysis) obj2);
    }
}
