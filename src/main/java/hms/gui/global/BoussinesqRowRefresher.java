/*
 * Runs as a Runnable that first resets the table's column headers from the owner's columnHeaders
 * for the stored index, then rewrites every row from the baseflow of the element named in that
 * row's first column. Each row's mode flags decide which cell of each pair is live. In flow-ratio
 * mode column 2 is live and column 3 is blanked, and otherwise the reverse. In peak mode column 6
 * is live and column 5 is blanked, and otherwise the reverse. Columns 7 to 9 are filled in every
 * case. All state comes from the owner's disposed flag, table and basinComponent, and nothing
 * happens once the panel is disposed.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;

// Refreshes the column headers for the given index, then the values and
// cell states of every basin row in the table.
class BoussinesqRowRefresher implements Runnable {
	/**
	 * Panel whose table, basinComponent and disposed flag are read on every run.
	 */
	final BoussinesqTablePanel owner;
	/**
	 * Index handed only to columnHeaders; the loop below covers every table row whatever this
	 * holds.
	 */
	private final int row;
	BoussinesqRowRefresher(BoussinesqTablePanel owner, int row) { this.owner = owner; this.row = row; }
	/**
	 * Returns before touching the table when the owner is disposed, so a refresh queued before
	 * disposal has no effect.
	 */
	@Override
	public void run() {
		if (owner.disposed) return;
		Object[] os = owner.columnHeaders(row);
		// The header array is cast before use, so columnHeaders must return an actual String[] and
		// not just an Object[] of strings.
		owner.table.setColumnNames((String[]) os);
		owner.repaint();
		
		EditableTableModel model = (EditableTableModel) owner.table.getModel();
		int rowCount = model.getRowCount();
		// The row count is read once before the loop, so rows added while it runs are not visited.
		for (int i=0; i<rowCount; i++) {
			String valueAt = (String) model.getValueAt(i, 0);
			// Column 0 must hold an element name that resolves to a BasinElement2 with a
			// NonlinearBoussinesqBaseflow; an unknown name or another baseflow type fails here and
			// stops the refresh of the remaining rows.
			NonlinearBoussinesqBaseflow baseflow = (NonlinearBoussinesqBaseflow) ((BasinElement2) owner.basinComponent.getElement(valueAt)).getBaseflow();
			// Column 1 shows the label for the active discharge mode. The inactive value cell is
			// emptied and locked, and the active one is editable only when the basin component
			// permits saving.
			if (baseflow.isFlowRatioMode()) {
				model.setOriginalValue(Messages.getString("Global_Boussinesq_DisPerArea"), i, 1);
				model.setValueAt(Messages.getString("Global_Boussinesq_DisPerArea"), i, 1);
				model.setOriginalValue("", i, 3);
				model.setValueAt("", i, 3);
				model.setEditable(false, i, 3);
				model.setEditable(owner.basinComponent.savePermitted(), i, 2);
			} else {
				model.setOriginalValue(Messages.getString("Global_Boussinesq_Dis"), i, 1);
				model.setValueAt(Messages.getString("Global_Boussinesq_Dis"), i, 1);
				model.setOriginalValue("", i, 2);
				model.setValueAt("", i, 2);
				model.setEditable(false, i, 2);
				model.setEditable(owner.basinComponent.savePermitted(), i, 3);
			}
			if (baseflow.isFlowRatioMode()) {
				// A defined value is written as both original and current text; an undefined one
				// writes empty text to both.
				if (baseflow.getFlowRatioValue().isDefined()) {
					model.setOriginalValue(baseflow.getFlowRatioValue().toString(), i, 2);
					model.setValueAt(baseflow.getFlowRatioValue().toString(), i, 2);
				} else {
					model.setOriginalValue(new String(), i, 2);
					model.setValueAt(new String(), i, 2);
				}
				// Empty current text is replaced by the value's toString while the original text
				// stays as set above. For example, an undefined flow ratio ends with original ""
				// and the value's own text displayed.
				if (((String) model.getValueAt(i, 2)).length() < 1) {
					model.setValueAt(baseflow.getFlowRatioValue().toString(), i, 2);
				}
			}
			if (!baseflow.isFlowRatioMode()) {
				if (baseflow.getInitialBaseflowValue().isDefined()) {
					model.setOriginalValue(baseflow.getInitialBaseflowValue().toString(), i, 3);
					model.setValueAt(baseflow.getInitialBaseflowValue().toString(), i, 3);
				} else {
					model.setOriginalValue(new String(), i, 3);
					model.setValueAt(new String(), i, 3);
				}
				if (((String) model.getValueAt(i, 3)).length() < 1) {
					model.setValueAt(baseflow.getInitialBaseflowValue().toString(), i, 3);
				}
			}
			// Same pattern as columns 1 to 3 for the threshold pair: column 4 holds the label,
			// column 5 is live outside peak mode and column 6 is live in peak mode.
			if (!baseflow.isPeakMode()) {
				model.setOriginalValue(Messages.getString("Global_Boussinesq_ThresholdFlow"), i, 4);
				model.setValueAt(Messages.getString("Global_Boussinesq_ThresholdFlow"), i, 4);
				model.setOriginalValue("", i, 6);
				model.setValueAt("", i, 6);
				model.setEditable(false, i, 6);
				model.setEditable(owner.basinComponent.savePermitted(), i, 5);
			} else {
				model.setOriginalValue(Messages.getString("Global_Boussinesq_ThresholdRatio"), i, 4);
				model.setValueAt(Messages.getString("Global_Boussinesq_ThresholdRatio"), i, 4);
				model.setOriginalValue("", i, 5);
				model.setValueAt("", i, 5);
				model.setEditable(false, i, 5);
				model.setEditable(owner.basinComponent.savePermitted(), i, 6);
			}
			if (!baseflow.isPeakMode()) {
				if (baseflow.getThresholdFlowValue().isDefined()) {
					model.setOriginalValue(baseflow.getThresholdFlowValue().toString(), i, 5);
					model.setValueAt(baseflow.getThresholdFlowValue().toString(), i, 5);
				} else {
					model.setOriginalValue(new String(), i, 5);
					model.setValueAt(new String(), i, 5);
				}
				if (((String) model.getValueAt(i, 5)).length() < 1) {
					model.setValueAt(baseflow.getThresholdFlowValue().toString(), i, 5);
				}
			}
			if (baseflow.isPeakMode()) {
				if (baseflow.getThresholdRatioValue().isDefined()) {
					model.setOriginalValue(baseflow.getThresholdRatioValue().toString(), i, 6);
					model.setValueAt(baseflow.getThresholdRatioValue().toString(), i, 6);
				} else {
					model.setOriginalValue(new String(), i, 6);
					model.setValueAt(new String(), i, 6);
				}
				if (((String) model.getValueAt(i, 6)).length() < 1){
					model.setValueAt(baseflow.getThresholdRatioValue().toString(), i, 6);
				}
			}
			// Characteristic length, hydraulic conductivity and porosity in columns 7 to 9 are
			// filled in every mode, with the same empty-text fallback.
			if (baseflow.getCharacteristicLengthValue().isDefined()) {
				model.setOriginalValue(baseflow.getCharacteristicLengthValue().toString(), i, 7);
				model.setValueAt(baseflow.getCharacteristicLengthValue().toString(), i, 7);
			} else {
				model.setOriginalValue(new String(), i, 7);
				model.setValueAt(new String(), i, 7);
			}
			if (((String) model.getValueAt(i, 7)).length() < 1) {
				model.setValueAt(baseflow.getCharacteristicLengthValue().toString(), i, 7);
			}
			if (baseflow.getHydraulicConductivityValue().isDefined()) {
				model.setOriginalValue(baseflow.getHydraulicConductivityValue().toString(), i, 8);
				model.setValueAt(baseflow.getHydraulicConductivityValue().toString(), i, 8);
			} else {
				model.setOriginalValue(new String(), i, 8);
				model.setValueAt(new String(), i, 8);
			}
			if (((String) model.getValueAt(i, 8)).length() < 1) {
				model.setValueAt(baseflow.getHydraulicConductivityValue().toString(), i, 8);
			}
			if (baseflow.getPorosityValue().isDefined()) {
				model.setOriginalValue(baseflow.getPorosityValue().toString(), i, 9);
				model.setValueAt(baseflow.getPorosityValue().toString(), i, 9);
			} else {
				model.setOriginalValue(new String(), i, 9);
				model.setValueAt(new String(), i, 9);
			}
			if (((String) model.getValueAt(i, 9)).length() < 1) {
				model.setValueAt(baseflow.getPorosityValue().toString(), i, 9);
			}
			// Repaints after each row, so the table is asked to redraw once per row rather than
			// once at the end.
			owner.table.repaint();
		}
	}
}
