/*
 * Forwards two parameter events from a gridded Priestley-Taylor evapotranspiration object to a
 * panel. A temperature grid change refreshes the whole panel, while a parameter change updates
 * only its data grid text.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.met.evapotranspiration.GriddedPriestleyTaylorEt2;
import hms.model.met.evapotranspiration.ParameterChangeListener;

/**
 * Refreshes the gridded Priestley-Taylor panel when its evapotranspiration parameters change.
 * After dispose late callbacks do nothing.
 */
class EtParameterListener extends ParameterChangeListener {

	final PriestTaylorEtPanel owner;
	private PriestTaylorEtPanel panel;

	EtParameterListener(PriestTaylorEtPanel owner, PriestTaylorEtPanel panel, GriddedPriestleyTaylorEt2 parameters) {
		super(parameters);
		this.owner = owner;
		this.panel = panel;
	}

	public void dispose() {
		detach();
		// Once the panel is cleared, a later callback dereferences null. The catch blocks swallow
		// that exception, which is how late events become no-ops.
		panel = null;
	}

	@Override
	public void onTemperatureGridChanged(String gridName) {
		try {
			panel.refresh();
		} catch (NullPointerException e) {
		}
	}

	@Override
	public void onParamsChanged(ParameterValue params) {
		try {
			panel.updateDataGridText();
		} catch (NullPointerException e) {
		}
	}
}
