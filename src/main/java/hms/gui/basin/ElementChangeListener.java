package hms.gui.basin;

import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.routing.RouteBase;

/**
 * Forwards a rename or a new routing of the reach to its panel. After dispose the panel is null
 * and late events are dropped.
 */
class ElementChangeListener extends ReachObserver {
	private BasinElementPanelBase panel;
	final BasinElementPanelBase owner;

	ElementChangeListener(BasinElementPanelBase owner, BasinElementPanelBase panel, Reach reach) {
		super(reach);
		this.owner = owner;
		this.panel = panel;
	}

	public void dispose() {
		detach();
		panel = null;
	}

	@Override
	public void onStringPairChanged(String oldName, String newName) {
		try {
			// The panels show the name either as their title or in the name label.
			panel.setTitle(newName);
			panel.setNameLabelText(newName);
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onRouteChanged(RouteBase route) {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
		}
	}
}
