/*
 * Observes one live junction for a depth-area point. Property and downstream edits rebuild the
 * point's copies, while enabled, results-display and modified changes copy this junction into its
 * matching copy.
 */
package hms.model.project.analysis;

import hms.model.basin.AbstractBasinElement;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;

import java.util.List;

class JunctionWatcher extends AbstractBasinElement {
	/**
	 * Nulled by detach, so later callbacks hit a caught NullPointerException and do nothing.
	 */
	protected DepthAreaElement point;
	final DepthAreaElement parent;

	public JunctionWatcher(DepthAreaElement p, BasinComponent component, DepthAreaElement dae) {
		super(component);
		parent = p;
		point = dae;
	}

	@Override
	public void detach() {
		super.detach();
		point = null;
	}

	@Override
	public void setProperties(List components) {
		try {
			// Rebuilds the whole group because membership may have changed.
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
			// Copies only this junction, matched by name.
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
