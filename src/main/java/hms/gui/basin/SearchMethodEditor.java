package hms.gui.basin;

import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.SearchMethodType;
import hms.model.project.optimizer.TrialAdapter;

/**
 *	INTERNAL CLASS - monitors changes to the search method model for an optimizer trial
 */
@SuppressWarnings("unused")
class SearchMethodEditor extends TrialAdapter {

	final OptimizerEditPanel editor;
	
	private OptimizerEditPanel panel;
	
	/**
	 * The callbacks use only panel, and release clears it.
	 */
	public SearchMethodEditor(OptimizerEditPanel opPane, OptimizerEditPanel edit, OptimizationRun2 data) {
		super(data);
		editor = opPane;
		
		panel = edit;
	}

	// overrides
	
	@Override
	public void detach() {
		// The base class is released first, then the panel reference is dropped.
		super.detach();
		
		panel = null;
	}
	
	@Override
	public void onMethodChanged(SearchMethodType method) {
		// After release, panel is null and the call throws. The exception is swallowed, so late
		// callbacks do nothing.
		try {
			panel.setMethodSelection(false);
			
			panel.refreshSearchSettings();
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
	
	@Override
	public void onNotice(hms.ParameterValue setting) {
		try {
			panel.refreshSearchSettings();
			panel.refreshSearchSettings();
		}
		catch(NullPointerException npe) {
			// ignore -- means the panel is released already
		}
	}
}
