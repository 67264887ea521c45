/*
 * Sorts basin components by where they sit in the model's element list, so sorting reproduces the
 * model's own order.
 */
package hms.model.basin;

import java.util.Comparator;

public class BasinOrderComparator implements Comparator {
	private BasinModel source;

	public BasinOrderComparator(BasinModel basinmodel) {
		source = basinmodel;
	}

	public int compareValues(BasinComponent basincomponent, BasinComponent basincomponent1) {
		// A component missing from the list gives -1 from indexOf and sorts before every listed
		// one. For example, indices 3 and 1 give 2, which puts the first component after the
		// second.
		return source.getElements().indexOf(basincomponent) - source.getElements().indexOf(basincomponent1);
	}

	@Override
	public int compare(Object s1, Object o1) {
		return compareValues((BasinComponent) s1, (BasinComponent) o1);
	}
}
