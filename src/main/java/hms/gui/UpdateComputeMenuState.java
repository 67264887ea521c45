/*
 * Sets the enabled state of the frame's project menus, component items and compute controls from
 * two conditions: whether a project is open and whether ErrorProcessor reports that project files
 * can be saved. No project disables everything; a saveable project enables everything; an open but
 * unsaveable project enables only the reports menu and the component items. Each branch refills
 * the compute combo before setting its state, and afterwards the compute dialogs are refreshed and
 * button and report item updates are scheduled on the frame.
 */
package hms.gui;

import hms.ErrorProcessor;
import hms.Hms;

class UpdateComputeMenuState implements Runnable {

	final MainFrame frame;

	UpdateComputeMenuState(final MainFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		// If no project is open.
		if (this.frame.getProject() == null) {
			// Same items as DisableAllRunControls plus backupMenu, without computeMultipleItem,
			// which this class never touches.
			this.frame.importSubmenu.setEnabled(false);
			this.frame.saveAsMenuItem.setEnabled(false);
			this.frame.deleteProjectItem.setEnabled(false);
			this.frame.renameProjectItem.setEnabled(false);
			this.frame.backupMenu.setEnabled(false);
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
			this.frame.computeCreateMenu.setEnabled(false);
			this.frame.populateComputeCombo();
			this.frame.computeCombo.setEnabled(false);
		}

		// If project files can be saved.
		else if (ErrorProcessor.canProjectFilesBeSaved()) {
			this.frame.importSubmenu.setEnabled(true);
			this.frame.saveAsMenuItem.setEnabled(true);
			this.frame.deleteProjectItem.setEnabled(true);
			this.frame.renameProjectItem.setEnabled(true);
			this.frame.backupMenu.setEnabled(true);
			this.frame.mapSaveItem.setEnabled(true);
			this.frame.reportsMenu.setEnabled(true);
			this.frame.deleteResultsItem.setEnabled(true);
			this.frame.defragmentItem.setEnabled(true);
			this.frame.basinMenuItem.setEnabled(true);
			this.frame.controlComponentsItem.setEnabled(true);
			this.frame.exMeteorologyItem.setEnabled(true);
			this.frame.exGageItem.setEnabled(true);
			this.frame.pairedDataComponentsItem.setEnabled(true);
			this.frame.gridDataComponentsItem.setEnabled(true);
			this.frame.computeCreateMenu.setEnabled(true);
			this.frame.populateComputeCombo();
			this.frame.computeCombo.setEnabled(true);
		}

		// Otherwise, project files cannot be saved.
		else {
			// Read-only case: reportsMenu and the basin, control, meteorology, gage, paired data
			// and grid data items stay enabled; every other item matches the no-project branch.
			this.frame.importSubmenu.setEnabled(false);
			this.frame.saveAsMenuItem.setEnabled(false);
			this.frame.deleteProjectItem.setEnabled(false);
			this.frame.renameProjectItem.setEnabled(false);
			this.frame.backupMenu.setEnabled(false);
			this.frame.mapSaveItem.setEnabled(false);
			this.frame.reportsMenu.setEnabled(true);
			this.frame.deleteResultsItem.setEnabled(false);
			this.frame.defragmentItem.setEnabled(false);
			this.frame.basinMenuItem.setEnabled(true);
			this.frame.controlComponentsItem.setEnabled(true);
			this.frame.exMeteorologyItem.setEnabled(true);
			this.frame.exGageItem.setEnabled(true);
			this.frame.pairedDataComponentsItem.setEnabled(true);
			this.frame.gridDataComponentsItem.setEnabled(true);
			this.frame.computeCreateMenu.setEnabled(false);
			this.frame.populateComputeCombo();
			this.frame.computeCombo.setEnabled(false);
		}

		// Update the user interface.
		Hms.hmsDialogManager().updateComputeDialogs();
		this.frame.scheduleComputeButtonUpdate();
		this.frame.scheduleBasinReportItemUpdate();
		this.frame.scheduleRunReportItemUpdate();
	}

}
