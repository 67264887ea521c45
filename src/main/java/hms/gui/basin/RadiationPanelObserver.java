/*
 * Listens to one RadiationData and turns its change events into panel refresh calls, which queue
 * text updates on the event dispatch thread. Clear-sky and exponent events go through panel, and
 * range events go through owner. Once detach clears panel, the first two throw a
 * NullPointerException that is caught, and the third returns early, so all three kinds of event
 * are then dropped.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.radiation.RadiationData;
import hms.model.met.radiation.RadiationObserver;

class RadiationPanelObserver extends RadiationObserver {
	private RadiationPanel panel;
	final RadiationPanel owner;

	public RadiationPanelObserver(RadiationPanel owner, RadiationPanel panel, RadiationData radiation) {
		super(radiation);
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public void detach() {
		super.detach();
		// Only panel is cleared; owner stays set, but month events are ignored once panel is
		// cleared.
		panel = null;
	}

	@Override
	public void onClearSkyChanged(ParameterValue value) {
		try {
			panel.refreshSky();
		} catch (NullPointerException npe) {
			// panel already released
		}
	}

	@Override
	public void onExponentChanged(ParameterValue value) {
		try {
			panel.refreshTempExp();
		} catch (NullPointerException npe) {
			// panel already released
		}
	}

	@Override
	public void onRangesChanged() {
		if (panel == null) {
			return;
		}
		try {
			owner.refreshJan();
			owner.refreshFeb();
			owner.refreshMar();
			owner.refreshApr();
			owner.refreshMay();
			owner.refreshJun();
			owner.refreshJul();
			owner.refreshAug();
			owner.refreshSep();
			owner.refreshOct();
			owner.refreshNov();
			owner.refreshDec();
		} catch (NullPointerException npe) {
		}
	}
}
