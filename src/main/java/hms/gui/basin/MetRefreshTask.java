package hms.gui.basin;

/**
 * INTERNAL CLASS - reloads the list of available meteorologic models to select from
 */
class MetRefreshTask implements Runnable {

	final OptimizerEditPanel editor;
	
	MetRefreshTask(OptimizerEditPanel optimizerEditPanel) {
		editor = optimizerEditPanel;
	}
	
	// overrides
	
	@Override
	public void run() {
		// Tasks run after they are scheduled, so one that arrives after the panel has closed does
		// nothing.
		if (editor.closed) return;
		
		// The name is saved before the reload and reselected after it, so the user's choice
		// survives while that model still exists.
		String name = (String)editor.metCombo.getSelectedItem();
		editor.loadMetNames();
		editor.metCombo.setSelectedItem(name);
		// make sure a model is selected
		if (editor.metCombo.getSelectedItem() != null)
			editor.metCombo.setSavedItem(name);
		else {
			// The saved model no longer exists, so fall back to the first entry.
			editor.metCombo.setSelectedIndex(0);
			editor.metCombo.setSavedItem((String)editor.metCombo.getSelectedItem());
		}
	}
}
