package hms.gui.deptharea;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

/**
 * ProjectListener provides callbacks for the project eventing
 * system.
 *
 */
class ProjectListener extends ProjectListenerBase {

	/** The following is the dialog class. */
	protected PairedDataDialog dialog;

	/**
	 * Constructor attaches this class to the project manager
	 *
	 * @param aDialog PairedDataDialog to notify of data changes
	 * @param pm the project manager
	 */
	public ProjectListener(PairedDataDialog aDialog, ProjectManager pm) {
		super(pm);
		dialog = aDialog;
	}

	/**
	 * Called to cleanup after this object.
	 */
	@Override
	public void detach() {
		super.detach();
		// After this, projectChanged hits a null dialog, and the catch below swallows the
		// resulting exception.
		dialog = null;
	}

	/**
	 * Called when a project is changed.
	 *
	 * @param project the new project
	 */
	@Override
	public void onProjectChanged(Project project) {
		try {
			// A null pointer is ignored, covering events that arrive after close has cleared
			// dialog.
			dialog.closeWindow();
		}
		catch (NullPointerException npe) { /* do nothing */ }
	}
}
