/*
 * Observes one live source for a depth-area point. Property and downstream edits rebuild the
 * point's copies. Area, enabled, results-display and modified changes copy this source into its
 * matching copy, so the copy's area stays current for the point's validation.
 */
package hms.model.project.analysis;

import hms.ParameterValue;
import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.SourceComponent;
import hms.model.basin.SourceMethodListener;

import java.util.List;

class SourceWatcher extends SourceMethodListener {
	/**
	 * Nulled by detach; later callbacks hit a caught NullPointerException and are ignored.
	 */
	protected DepthAreaElement point;
	final DepthAreaElement parent;

	public SourceWatcher(DepthAreaElement p, SourceComponent source, DepthAreaElement dae) {
		super(source);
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
			// Rebuilds every copy, because membership may have changed.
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
	public void onAreaChanged(ParameterValue area) {
		try {
			// Copying the new area lets the next getPrimaryCount see whether it is defined.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onEnabledChanged(boolean dirty) {
		try {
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
