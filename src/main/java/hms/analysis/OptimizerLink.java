package hms.analysis;

import hec.heclib.util.HecTime;
import hms.model.ModelObserver;
import hms.model.project.optimizer.BasinOptimizerManager;

/**
 * Ties a results element to the optimization trial manager that holds its compute: when the manager's
 * data changes, the element refreshes the results that hang from it.
 */
class OptimizerLink extends ModelObserver {
	private BasinElement element;

	OptimizerLink(BasinElement owner, BasinOptimizerManager manager, BasinElement element) {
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
