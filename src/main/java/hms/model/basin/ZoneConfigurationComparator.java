/*
 * Orders zone configurations by delegating to their own compareTo, which compares basin model
 * first and then name under the collator.
 */
package hms.model.basin;

import java.util.Comparator;

public class ZoneConfigurationComparator implements Comparator {

    public int compareZoneConfigurations(ZoneConfiguration zc1, ZoneConfiguration zc2) {
        return zc1.compareTo(zc2);
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareZoneConfigurations((ZoneConfiguration) o1, (ZoneConfiguration) o2);
    }
}
