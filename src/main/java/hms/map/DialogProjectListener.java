/*
 * Closes an ExtentDialog when the project manager reports a renamed project. After detach the
 * dialog field is null, so a later rename only triggers the caught NullPointerException.
 */
package hms.map;

import hms.model.Project;
import hms.model.ProjectListenerBase;
import hms.model.ProjectManager;

class DialogProjectListener extends ProjectListenerBase {
	protected ExtentDialog dialog;
	final ExtentDialog owner;

	public DialogProjectListener(ExtentDialog extentDialog,
			ExtentDialog extentDialog2, ProjectManager manager) {
		super(manager);
		this.owner = extentDialog;
		dialog = extentDialog2;
	}

	@Override
	public void detach() {
		super.detach();
		dialog = null;
	}

	@Override
	public void onProjectRenamed(Project p) {
		try {
			dialog.closeDialog();
		} catch (NullPointerException e) {
			//listener already detached
			return;
		}
	}

}
