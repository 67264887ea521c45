package hms.analysis;

import hec.heclib.util.HecTime;
import hms.model.ModelObserver;
import hms.model.project.RunManager;

/**
 * Ties a results element to the run manager that holds its compute: when the manager's
 * data changes, the element refreshes the results that hang from it.
 */
class RunLink extends ModelObserver {
	private BasinElement element;

	RunLink(BasinElement owner, RunManager manager, BasinElement element) {
		super(manager);
		this.element = element;
	}

	public void onModelModified(HecTime modTime) {
		if (element != null) {
			element.refreshChildren();
		}
	}

	public void dispose() {
		detach();
		element = null;
	}
}
