package hms.model.project.analysis;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Identifies the type of compute procedure performed by an analysis
 * component in a run.
 */
public class AnalysisMethod {

    /**
     * The ordinal value for the next type created.
     */
    private static int nextOrdinal = 0;

    /**
     * Set of all (known) analysis types.
     */
    private static Set registry = new HashSet();

    /**
     * A unique ordinal assigned to this type.
     */
    private int ordinal;

    /**
     * The type name as written in the project file.
     */
    private String label;

    /**
     * An unknown analysis type.
     */
    public static final AnalysisMethod UNKNOWN = new AnalysisMethod(nextOrdinal++, "Unknown");

    /**
     * A depth-area analysis type.
     */
    public static final AnalysisMethod DEPTH_AREA = new AnalysisMethod(nextOrdinal++, "Depth-Area");

    /**
     * A frequency analysis type.
     */
    public static final AnalysisMethod FREQUENCY = new AnalysisMethod(nextOrdinal++, "Frequency");

    /**
     * Analysis type constructor.
     * @param ordinal A sequential identifier for this type.
     * @param descr A written description of this type.
     */
    private AnalysisMethod(int ordinal, String descr) {
        // Each constant takes the next ordinal as it is built, so UNKNOWN gets 0, DEPTH_AREA 1 and
        // FREQUENCY 2; reordering the declarations changes these numbers.
        super();
        this.ordinal = ordinal;
        this.label = descr;
        // Registration runs inside the constructor, so the registry holds exactly the constants
        // declared above; the registry must be initialised before them, which its declaration
        // order ensures.
        registry.add(this);
    }

    /**
     * Get a printable description for this analysis type.
     * @return java.lang.String The label as it is written in the project file.
     */
    @Override
    public String toString() {
        return label;
    }

    /**
     * Resolve a label taken from the project file into an analysis type.
     * @param label java.lang.String An analysis type description.
     * @return AnalysisMethod The actual type, or UNKNOWN if none matches.
     */
    public static AnalysisMethod fromName(String label) {
        // A null label throws NullPointerException on the first comparison; a label that matches
        // nothing returns UNKNOWN.
        AnalysisMethod lType;
        Iterator iterator = registry.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return UNKNOWN;
            }
            lType = (AnalysisMethod) iterator.next();
            // Matching ignores case, so "depth-area" resolves to DEPTH_AREA.
            if (label.equalsIgnoreCase(lType.label)) {
                break;
            }
        }
        return lType;
    }

    /**
     * Determine whether this analysis type matches another.
     * @param obj java.lang.Object Another analysis type.
     * @return boolean True if the two are identical, else false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else {
            try {
                AnalysisMethod otherType = (AnalysisMethod) obj;
                // Equality depends only on the ordinal, which keeps it consistent with hashCode
                // below.
                if (ordinal != otherType.ordinal) {
                    return false;
                }
                return true;
            } catch (ClassCastException x) {
                // A non-AnalysisMethod argument falls back to the Object comparison, which is
                // false for any other object.
                return super.equals(obj);
            }
        }
    }

    /**
     * Compute a numeric code for this analysis type.
     * @return int The hash code.
     */
    @Override
    public int hashCode() {
        return ordinal;
    }

}
