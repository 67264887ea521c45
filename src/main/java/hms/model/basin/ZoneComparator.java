package hms.model.basin;

import java.util.Comparator;

// ZoneComparator is a standard java comparator for ordering Zone Objects.
public class ZoneComparator implements Comparator {

    /**
     * Delegates to Zone.compareTo, so ordering is by configuration and then by collated name.
     */
    public int compareZones(Zone z1, Zone z2) {
        return z1.compareTo(z2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareZones((Zone) o1, (Zone) o2);
    }
}
