/*
 * Defines a fixed set of routing shapes as singleton constants, each given a sequential integer
 * code at class load and registered in a shared set. Equality and hashing go by the code alone,
 * and fromLabel searches that set case-insensitively, returning UNKNOWN when no label matches.
 */
package hms.model.basin.routing;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class RoutingShape {
    private int code;
    private String label;

    /**
     * Adding to instances here needs that set to exist already, which holds only because its field
     * is declared above the constants.
     */
    private RoutingShape(int code, String label) {
        this.code = code;
        this.label = label;
        instances.add(this);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
        {
            return false;
        }
        try {
            RoutingShape other = (RoutingShape) o;
            if (this.code != other.code) {
                return false;
            }
            return true;
        } catch (ClassCastException ex) {
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return this.code;
    }

    @Override
    public String toString() {
        return this.label; 
    }

    /**
     * A null or unmatched label yields UNKNOWN; "circular" gives CIRCULAR.
     */
    public static RoutingShape fromLabel(String label) {
        for (Iterator i = instances.iterator(); i.hasNext();) {
            RoutingShape instance = (RoutingShape) i.next();
            if (instance.label.equalsIgnoreCase(label)) {
                return instance;
            }
        }
        return UNKNOWN;
    }

    /**
     * Codes follow declaration order: UNKNOWN 0, TRAPEZOID 1, up to KINEMATIC_WAVE 6.
     */
    private static int nextOrdinal = 0;
    private static Set<RoutingShape> instances = new HashSet<RoutingShape>();

    public static final RoutingShape UNKNOWN =
        new RoutingShape(nextOrdinal++, "Unknown");

    public static final RoutingShape TRAPEZOID =
        new RoutingShape(nextOrdinal++, "Trapezoid");

    public static final RoutingShape CIRCULAR =
        new RoutingShape(nextOrdinal++, "Circular");

    public static final RoutingShape EIGHT_POINT =
        new RoutingShape(nextOrdinal++, "8-point");

    public static final RoutingShape TRIANGULAR =
        new RoutingShape(nextOrdinal++, "Triangular");

    public static final RoutingShape RECTANGULAR =
        new RoutingShape(nextOrdinal++, "Rectangular");


    public static final RoutingShape KINEMATIC_WAVE =
        new RoutingShape(nextOrdinal++, "Kinematic Wave");


}
