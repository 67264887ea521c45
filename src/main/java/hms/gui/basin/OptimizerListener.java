package hms.gui.basin;

import hec.heclib.util.HecTime;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.ProjectAdapter;

/**
 * INTERNAL CLASS - monitors changes to an optimizer trial
 */
@SuppressWarnings("unused")
class OptimizerListener extends ProjectAdapter {

	final OptimizerEditPanel editor;
	
	private OptimizerEditPanel panel;
	
	/**
	 * The callbacks use only panel, and release sets it to null.
	 */
	public OptimizerListener(OptimizerEditPanel opPane, OptimizerTrial data, OptimizerEditPanel edit) {
		super(data);
		editor = opPane;
		
		panel = edit;
	}

	// overrides
	
	@Override
	public void detach() {
		super.detach();
		
		panel = null;
	}
	
	@Override
	public void setFilePath(String path) {
		try {
			// After release, panel is null, and the exception is swallowed so the callback does
			// nothing.
			panel.setOutputFile(path);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setName(String name) {
		try {
			panel.setDescription(name);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setDescription(String desc) {
		try {
			panel.setBasinSelection(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setUnits(String s) {
		try {
			panel.setMetSelection(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setStartTime(HecTime time) {
		try {
			// The time argument is not passed on; the panel refreshes the start itself.
			panel.refreshStart();
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setEndTime(HecTime time) {
		try {
			panel.refreshEnd();
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setInterval(int interval) {
		try {
			// The interval value is not passed on; only the panel's selection is refreshed.
			panel.setInterval(false);
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		try {
			// Disabling clears the search method. Enabling reloads the method, selects it, then
			// refreshes the settings, in that order.
			if (!enabled)
				panel.clearSearchMethod();
			else {
				panel.reloadSearchMethod();
				panel.setMethodSelection(false);
				
				panel.refreshSearchSettings();
			}
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
}
