/*
 * Forwards tooltip-style changes from program settings to a BasinMapCanvas through setRenderer.
 * After detach the canvas is null, so a late notification is swallowed as a NullPointerException.
 */
package hms.map;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class CanvasSettingsListener extends ModelListener2 {
	private BasinMapCanvas canvas;
	final BasinMapCanvas owner;
	
	public CanvasSettingsListener(BasinMapCanvas owner, BasinMapCanvas basePanel, ProgramSettings s) {
		super(s);
		this.owner = owner;
		canvas = basePanel;
	}
	
	@Override
	public void detach() {
		super.detach();
		canvas = null;
	}

	@Override
	public void onStyleChanged(int id) {
		try {
			canvas.setRenderer(id);
		} catch (NullPointerException ex) {
			// listener already detached, ignore
		}
	}
	
}
