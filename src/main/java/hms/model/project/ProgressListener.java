/*
 * Receives stage progress callbacks from the ComponentSettings it registers with when constructed;
 * subclasses override the empty handlers. detach unregisters and clears the reference, so a second
 * call does nothing.
 */
package hms.model.project;

public class ProgressListener {

	private ComponentSettings settings;

	public ProgressListener(ComponentSettings s) {
		settings = s;
		settings.addListener(this);
	}

	public void detach() {
		if (settings != null) {
			settings.removeListener(this);
			settings = null;
		}
	}
	
	public void requestUpdate() {
		settings.updateModel();
	}
	
	public void onFirstStageFinished() {}
	public void onSecondStageFinished() {}
	public void onFirstStageProgress(int progress) {}
	public void onSecondStageProgress(int progress) {}
	public void onFirstStageActive(boolean active) {}
	public void onSecondStageActive(boolean active) {}
	
}
