package hms.gui.basin;

import hms.model.project.Run;

/**
 * Passes a run's name and description changes to its editor panel. Once detached the editor is
 * dropped and late callbacks do nothing.
 */
class RunWatcher extends hms.model.project.RunWatcher {

	private RunEditor editor;

	RunWatcher(Run run, RunEditor editor) {
		super(run);
		this.editor = editor;
	}

	@Override
	public void detach() {
		super.detach();
		editor = null;
	}

	@Override
	public void onNameChanged(String newName) {
		try {
			editor.runNameChanged(newName);
		} catch (NullPointerException e) {
			// ignore once detached
		}
	}

	@Override
	public void onDescriptionChanged(String newDescription) {
		try {
			editor.runDescriptionChanged(newDescription);
		} catch (NullPointerException e) {
			// ignore once detached
		}
	}
}
