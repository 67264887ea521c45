package hms.model.project.analysis;

import hec.heclib.util.HecTime;

import hms.model.ModelElement;
import hms.model.data.DataUtil;
import hms.model.project.ComponentType;

/**
 * A named point of an analysis.
 */
public abstract class AnalysisPoint
        extends ModelElement
        implements Comparable {

    /**
     * Construct an analysis point with a specified element name.
     * @param name java.lang.String The element name.
     */
    public AnalysisPoint(String name) {
        // A new point starts with zero for every numeric field in the base element; only the name
        // is set.
        super(name, 0, 0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Construct a copy of an analysis point.
     * @param ap AnalysisPoint The source analysis point.
     */
    public AnalysisPoint(AnalysisPoint ap) {
        super(ap);
        // A copy is flagged as modified at once so it is saved even when nothing is edited later.
        HecTime now = new HecTime();
        now.setCurrent();
        setLastModified(now);
    }

    /**
     * Release the analysis point.
     */
    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Get the component type for this model component.
     * @return ComponentType The component type.
     */
    @Override
    public ComponentType getComponentType() {
        return ComponentType.ANALYSIS_POINT;
    }

    /**
     * Comparator that compares two analysis points by name only.
     * @param obj Object The other component to compare.
     * @return int Zero if the two element names match, a negative
     * value if the first (this) component's name is lexically less than
     * that of the second element name, or a positive value otherwise.
     */
    @Override
    public int compareTo(Object obj) {
        // Throws ClassCastException when the argument is not an analysis point, and comparing
        // against null fails on the first getName call.
        AnalysisPoint otherPoint = (AnalysisPoint) obj;
        String thisName = this.getName();
        String otherName = otherPoint.getName();
        // Ordering goes by name only, using the shared name comparator, so two points with equal
        // names compare as zero whatever else differs.
        return DataUtil.getNameComparator().compare(thisName, otherName);
    }

}
