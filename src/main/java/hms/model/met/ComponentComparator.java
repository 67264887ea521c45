/*
 * Orders Subbasin elements by Subbasin.compareByName; compare casts both arguments, so other
 * element types throw ClassCastException.
 */
package hms.model.met;

import java.util.Comparator;

public class ComponentComparator implements Comparator {

public ComponentComparator() {
	super();
}

public int compareComponents(Subbasin c1, Subbasin c2) {
	return c1.compareByName(c2);
}

@Override
public int compare(Object o1, Object o2) {
	return compareComponents((Subbasin) o1, (Subbasin) o2);
}
}
