/*
 * Observes one live reach for a depth-area point. Property and downstream edits rebuild the
 * point's copies. Changes to routing, channel loss, their methods, sediment routing, enabled state
 * or the modified flag copy this reach into its matching copy via runComponent.
 */
package hms.model.project.analysis;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinElement;
import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.RouteMethod;
import hms.model.basin.gainloss.ChannelLoss;
import hms.model.basin.gainloss.ChannelLossMethod;
import hms.model.basin.routing.RouteBase;

import java.util.List;

class ReachWatcher extends ReachObserver {
	/**
	 * Nulled by detach; each callback then throws a NullPointerException that is caught, so the
	 * event is dropped.
	 */
	protected DepthAreaElement point;
	final DepthAreaElement parent;

	public ReachWatcher(DepthAreaElement p, Reach reach, DepthAreaElement dae) {
		super(reach);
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
			// Rebuilds every copy, since links or membership may have changed.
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
	public void onRouteChanged(RouteBase routing) {
		try {
			// Only the copy whose name matches this reach is updated.
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void onChannelLossChanged(ChannelLoss loss) {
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

	@Override
	public void onRouteSedimentChanged(boolean showResults) {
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

	@Override
	public void setRouteMethod(RouteMethod routeMethod) {
		// Method changes are handled like parameter changes, by copying properties rather than
		// rebuilding.
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}

	@Override
	public void setChannelLossMethod(ChannelLossMethod channelLossMethod) {
		try {
			point.runComponent((BasinComponent) element);
		} catch (NullPointerException npe) {
		}
	}
}
