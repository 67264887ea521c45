/*
 * Observes one live reservoir for a depth-area point. Property and downstream edits rebuild the
 * point's copies. Routing being attached or detached, outflow control changes, resets, enabled
 * state, results display and the modified flag each copy this reservoir into its matching copy
 * through runComponent.
 */
package hms.model.project.analysis;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.ReservoirElement;
import hms.model.basin.ReservoirObserver;
import hms.model.basin.hydraulics.OutflowControl;
import hms.model.basin.reservoir.ReservoirRouting;

import java.util.List;

class ReservoirWatcher extends ReservoirObserver {
	/**
	 * Nulled by detach; a later callback dereferences null, and the caught exception makes it a
	 * no-op.
	 */
	protected DepthAreaElement point;
	/**
	 * Set once and kept after detach.
	 */
	final DepthAreaElement parent;

	public ReservoirWatcher(final DepthAreaElement p, final ReservoirElement reservoir,
		final DepthAreaElement dae) {
		super(reservoir);
		this.parent = p;
		this.point = dae;
	}

	@Override
	public void detach() {
		super.detach();
		this.point = null;
	}

	@Override
	public void setProperties(final List components) {
		try {
			// Rebuilds the whole group, because membership may have changed.
			this.point.refreshComponents();
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void onDownstreamChanged(final BasinElement group) {
		try {
			this.point.refreshComponents();
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void onRouteAttached(final ReservoirRouting routing) {
		try {
			// Updates only the copy whose name matches this reservoir.
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void onRouteDetached(final ReservoirRouting routing) {
		try {
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void onOutflowControlChanged(final OutflowControl control) {
		try {
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void onReset() {
		try {
			// A reset is treated like any parameter change: the live reservoir is copied again.
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	@Override
	public void onEnabledChanged(final boolean dirty) {
		try {
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	public void setShowResults(final boolean showResults) {
		try {
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}

	public void setModified(final boolean dirty) {
		try {
			this.point.runComponent((BasinComponent) element);
		} catch (final NullPointerException npe) {
		}
	}
}
