/*
 * Runnable that disables the shared MainFrame's project menus, component items and compute
 * controls, asks the frame to schedule refreshes of the basin and run report items and the compute
 * menu state, and closes every dialog held by the dialog manager. Compared with the no-project
 * branch of UpdateComputeMenuState, it leaves backupMenu alone and also disables
 * computeMultipleItem.
 */
package hms.gui;

import hms.Hms;

class DisableAllRunControls implements Runnable {

	final MainFrame frame;

	DisableAllRunControls(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// Disable the specified user interface elements.
		this.frame.importSubmenu.setEnabled(false);
		this.frame.saveAsMenuItem.setEnabled(false);
		this.frame.deleteProjectItem.setEnabled(false);
		this.frame.renameProjectItem.setEnabled(false);
		this.frame.mapSaveItem.setEnabled(false);
		this.frame.reportsMenu.setEnabled(false);
		this.frame.deleteResultsItem.setEnabled(false);
		this.frame.defragmentItem.setEnabled(false);
		this.frame.basinMenuItem.setEnabled(false);
		this.frame.controlComponentsItem.setEnabled(false);
		this.frame.exMeteorologyItem.setEnabled(false);
		this.frame.exGageItem.setEnabled(false);
		this.frame.pairedDataComponentsItem.setEnabled(false);
		this.frame.gridDataComponentsItem.setEnabled(false);
		this.frame.computeMultipleItem.setEnabled(false);
		this.frame.computeCreateMenu.setEnabled(false);
		// The compute combo is refilled before it is disabled, the same pair of calls that every
		// branch of UpdateComputeMenuState makes.
		this.frame.populateComputeCombo();
		this.frame.computeCombo.setEnabled(false);

		// Update the user interface.
		this.frame.scheduleBasinReportItemUpdate();
		this.frame.scheduleRunReportItemUpdate();
		this.frame.scheduleComputeMenuStateUpdate();
		Hms.hmsDialogManager().closeAll();
	}

}
