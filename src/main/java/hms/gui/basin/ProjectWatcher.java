package hms.gui.basin;

import hms.model.project.RunSettings;
import hms.model.project.RunSettingsListener;

/**
 * ProjectWatcher is a RunSettingsListener implementation that forwards
 * name changes in the RunSettings to a RunStartPanel.
 */
class ProjectWatcher extends RunSettingsListener {
	private RunStartPanel panel;
	final RunStartPanel outer;

	/**
	 * Constructor for this class.
	 *
	 * @param rs the RunSettings to listen to for changes.
	 */
	public ProjectWatcher(RunStartPanel outer, RunSettings rs, RunStartPanel p) {
		super(rs);
		this.outer = outer;
		panel = p;
	}

	@Override
	public void detach() {
		super.detach();
		// With panel null, a late notification throws a NullPointerException that
		// onSaveStateNameChanged catches and ignores.
		panel = null;
	}

	/**
	 * Notifies this RunSettingsListener that a name in the RunSettings has
	 * changed, so that the panel's run start selection is updated.
	 */
	@Override
	public void onSaveStateNameChanged(String name) {
		try {
			panel.updateSelection(false);
		} catch (NullPointerException npe) {
			;
		}
	}
}
