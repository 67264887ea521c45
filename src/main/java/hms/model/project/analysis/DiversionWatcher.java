/*
 * Observes one live diversion on behalf of a depth-area point. Edits to properties, downstream
 * links or diversion connections make the point rebuild its copies. Changes to the diverter,
 * method, enabled state, results display or modified flag copy the live element into its matching
 * copy through runComponent.
 */
package hms.model.project.analysis;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.ComponentConnection;
import hms.model.basin.Diversion;
import hms.model.basin.DiversionAdapter;
import hms.model.basin.diversion.DiversionMethod;
import hms.model.basin.diversion.Diverter;

import java.util.List;

class DiversionWatcher extends DiversionAdapter {
	/**
	 * Nulled by detach; after that each callback's NullPointerException is caught, so late events
	 * are ignored.
	 */
	protected DepthAreaElement point;
	/**
	 * Set once and kept after detach.
	 */
	final DepthAreaElement parent;

	public DiversionWatcher(DepthAreaElement p, Diversion diversion, DepthAreaElement dae) {
		super(diversion);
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
			// The structural events below rebuild the whole group instead of updating one copy.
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
	public void onDiversionChanged(ComponentConnection connection) {
		try {
			point.refreshComponents();
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onDiversionUpdated(Diverter diverter) {
		try {
			// Copies only this diversion's properties, matched by name.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onDiversionMethodChanged(DiversionMethod method) {
		try {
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
