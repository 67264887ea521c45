/*
 * Sets the search method combo to the label for the given method and saves that label. Univariate
 * gradient and unspecified search both map to the Newton label. A null method selects the first
 * combo item instead; a method with no listed label passes null to setSelectedItem and
 * setSavedItem.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.project.optimizer.SearchMethodType;

/**
 * INTERNAL CLASS - updates the selection on the search method combo box
 */
class MethodSelectionTask implements Runnable {

	final OptimizerEditPanel editor;
	
	private final SearchMethodType searchMethod;
	
	MethodSelectionTask(OptimizerEditPanel opPane, SearchMethodType method) {
		editor = opPane;
		searchMethod = method;
	}
	
	// overrides
	
	@Override
	public void run() {
		if (editor.closed) return;
		
		if (searchMethod != null) {
			String type = null;
			if (searchMethod.equals(SearchMethodType.NELDER_MEAD))
					type = Messages.getString("OPT_Method_NelderMead");
			else if (searchMethod.equals(SearchMethodType.UNIVARIATE_GRADIENT))
					type = Messages.getString("OPT_Method_Newton");
			else if(searchMethod.equals(SearchMethodType.UNSPECIFIED_SEARCH))
					type = Messages.getString("OPT_Method_Newton");
			editor.methodCombo.setSelectedItem(type);
			editor.methodCombo.setSavedItem(type);
		}
		else {
			editor.methodCombo.setSelectedIndex(0);
			editor.methodCombo.setSavedItem((String)editor.methodCombo.getSelectedItem());
		}
	}
}
