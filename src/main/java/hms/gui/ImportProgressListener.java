/*
 * Watches import progress for one import dialog. On completion it unlocks the dialog's inputs if
 * they are locked and closes the dialog. After release the dialog reference is null, so later
 * reports throw a NullPointerException that is caught and ignored.
 */
package hms.gui;

import hms.model.ModelBase;
import hms.model.Project;

class ImportProgressListener extends ModelBase {

	private ImportHec1Dialog dialog;

	final ImportHec1Dialog outer;

	public ImportProgressListener(ImportHec1Dialog outer, ImportHec1Dialog dialog, Project project) {
		super(project);
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void release() {
		super.release();
		dialog = null;
	}

	/**
	 * Closes the dialog once the reported progress reaches 100 percent.
	 */
	@Override
	public void onProgress(double value, int progressType) {
		try
	    {
	      // A value within 1e-6 of 100 counts as done, so 99.9999995 closes the dialog but 99.99
	      // does not.
	      if(Math.abs(value-100.0) < 1e-06)
	      {
	      	// Unlock inputs
	      	if (dialog.busy) {
	      		dialog.unlockInputs();
	      	}
	      	
	        dialog.close();
	      }
	    }
	    catch(NullPointerException exception)
	    {
	    }
	}
}
