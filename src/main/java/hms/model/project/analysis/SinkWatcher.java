/*
 * Observes one live sink for a depth-area point. Property and downstream edits rebuild the point's
 * copies, while enabled, results-display and modified changes copy the sink into its matching
 * copy.
 */
package hms.model.project.analysis;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;

import java.util.List;

class SinkWatcher extends AbstractBasinElement {

	/**
	 * Nulled by detach; later callbacks throw a caught NullPointerException and do nothing.
	 */
	protected DepthAreaElement point;

	final DepthAreaElement parent;

	public SinkWatcher(DepthAreaElement parent, BasinComponent component, DepthAreaElement mdp) {
		super(component);
		this.parent = parent;
		this.point = mdp;
	}

	@Override
	public void detach() {
		super.detach();
		point = null;
	}

	@Override
	public void setProperties(List list) {
		try {
			// Rebuilds the whole group, since membership may have changed.
			point.refreshComponents();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onDownstreamChanged(BasinElement group) {
		try {
			point.refreshComponents();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onEnabledChanged(boolean dirty) {
		try {
			// Only the copy whose name matches this sink is updated.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	public void setShowResults(boolean showResults) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	public void setModified(boolean dirty) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}
}
