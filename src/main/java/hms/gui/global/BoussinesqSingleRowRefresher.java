/*
 * Rewrites the single table row whose first column names a given basin, with the same column
 * layout and mode rules as the full refresh. The discharge label and pair are in columns 1 to 3,
 * the threshold label and pair in 4 to 6, and the fixed parameters in 7 to 9. The element is
 * looked up from the owner's basinComponent first, and the rows are then scanned with the shared
 * name comparator until one matches. Nothing changes when the panel is disposed, when the name
 * resolves to no element, or when no row matches.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.NonlinearBoussinesqBaseflow;
import hms.model.data.DataUtil;

// Refreshes only the supplied basin's row in the table.
class BoussinesqSingleRowRefresher implements Runnable {
	/**
	 * Panel supplying the table, basinComponent, disposed flag and save permission.
	 */
	final BoussinesqTablePanel owner;
	/**
	 * Name used both to look up the element and to find its row.
	 */
	private final String basinName;
	BoussinesqSingleRowRefresher(BoussinesqTablePanel owner, String basinName) {
		this.owner = owner; this.basinName = basinName;
	}
	/**
	 * Unlike the full refresh, column headers are left as they are; only cell values and
	 * editability change.
	 */
	@Override
	public void run() {
		if (owner.disposed) return;
		BasinElement2 subbasinElement = (BasinElement2) owner.basinComponent.getElement(basinName);
		// A null element ends the run quietly, so a name that resolves to nothing leaves the table
		// untouched.
		if (subbasinElement != null) {
			EditableTableModel model = (EditableTableModel) owner.table.getModel();
			int rowCount = model.getRowCount();
			for (int i=0; i<rowCount; i++) {
				String valueAt = (String) model.getValueAt(i, 0);
				// Rows match through DataUtil's name comparator rather than equals, so the row
				// name and basinName only need to compare as equal under that comparator.
				if (DataUtil.getNameComparator().compare(valueAt, basinName) == 0) {
					// The element's baseflow must be a NonlinearBoussinesqBaseflow; any other type
					// fails the cast before any cell of the row is written.
					NonlinearBoussinesqBaseflow baseflow = (NonlinearBoussinesqBaseflow) subbasinElement.getBaseflow();
					// Flow-ratio mode makes column 2 the live value and empties and locks column
					// 3; otherwise column 3 is live and column 2 is emptied and locked. The live
					// cell is editable only when savePermitted() is true.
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
						// A defined value is written as both original and current text; an
						// undefined one writes empty text to both.
						if (baseflow.getFlowRatioValue().isDefined()) {
							model.setOriginalValue(baseflow.getFlowRatioValue().toString(), i, 2);
							model.setValueAt(baseflow.getFlowRatioValue().toString(), i, 2);
						} else {
							model.setOriginalValue(new String(), i, 2);
							model.setValueAt(new String(), i, 2);
						}
						// Empty current text is replaced by the value's toString while the
						// original text stays empty. For example, an undefined flow ratio ends
						// with original "" and the value's own text displayed.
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
					// Peak mode chooses between threshold flow in column 5 and threshold ratio in
					// column 6, with the matching label in column 4.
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
					// Columns 7 to 9 depend on neither mode and are refreshed every time.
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
					// Returns at the first matching row, so any later row whose name compares
					// equal is not refreshed.
					owner.table.repaint();
					return;
				}
			}
		}
	}
}
