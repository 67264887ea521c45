/*
 * Copies one basin element's MUSLE parameters into its row of the editor's table. The element is
 * looked up by name in the editor's project. Its row is found by comparing column 0 with
 * DataUtil's name comparator. Columns 1 to 6 get soil erodibility, length-slope factor,
 * cover-management factor, erosion-control factor, flow-rate threshold and exponent, and column 7
 * gets the gradation curve name. Each cell has both its original and its current value set, and
 * the table is then repainted.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.MusleErosion;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;
import hms.Messages;

class ErosionRowUpdater implements Runnable {
	final MusleErosionEditor parent;
	private final String elementName;

	ErosionRowUpdater(MusleErosionEditor paramerosioneditor, String str) {
		parent = paramerosioneditor;
		elementName = str;
	}

	public void run() {
		// The editor may already be disposed by the time this runs; nothing is updated then.
		if (parent.disposed) {
			return;
		}
		BasinElement2 element = (BasinElement2) parent.project
				.getComponent(elementName);
		// A name with no matching component gives null, and no row is changed.
		if (element != null) {
			EditableTableModel model = (EditableTableModel) parent.table
					.getModel();
			int i = model.getRowCount();
			// Only the first row whose name compares equal is updated; the return at the end skips
			// any later duplicates.
			for (int j = 0; j < i; j++) {
				String str = (String) model.getValueAt(j, 0);
				if (DataUtil.getNameComparator().compare(str, elementName) != 0) {
					continue;
				}
				// The cast assumes the element's erosion object is a MusleErosion; any other type
				// throws ClassCastException.
				MusleErosion musle = (MusleErosion) element.getErosion();
				// A defined value puts its text in both the original and the shown cell; an
				// undefined one leaves both empty.
				if (musle.getSoilErodibility().isDefined()) {
					model.setOriginalValue(musle.getSoilErodibility()
							.toString(), j, 1);
					model.setValueAt(musle.getSoilErodibility()
							.toString(), j, 1);
				} else {
					model.setOriginalValue(new String(), j, 1);
					model.setValueAt(new String(), j, 1);
				}
				// If the cell reads back empty, as after the undefined branch, only the shown
				// value is set to the parameter's toString(). The original value stays empty while
				// text still appears.
				if (((String) model.getValueAt(j, 1)).length() < 1) {
					model.setValueAt(musle.getSoilErodibility()
							.toString(), j, 1);
				}
				if (musle.getLengthSlopeFactor().isDefined()) {
					model.setOriginalValue(musle.getLengthSlopeFactor()
							.toString(), j, 2);
					model.setValueAt(musle.getLengthSlopeFactor()
							.toString(), j, 2);
				} else {
					model.setOriginalValue(new String(), j, 2);
					model.setValueAt(new String(), j, 2);
				}
				if (((String) model.getValueAt(j, 2)).length() < 1) {
					model.setValueAt(musle.getLengthSlopeFactor()
							.toString(), j, 2);
				}
				if (musle.getCoverManagementFactor().isDefined()) {
					model.setOriginalValue(musle.getCoverManagementFactor()
							.toString(), j, 3);
					model.setValueAt(musle.getCoverManagementFactor()
							.toString(), j, 3);
				} else {
					model.setOriginalValue(new String(), j, 3);
					model.setValueAt(new String(), j, 3);
				}
				if (((String) model.getValueAt(j, 3)).length() < 1) {
					model.setValueAt(musle.getCoverManagementFactor()
							.toString(), j, 3);
				}
				if (musle.getErosionControlFactor().isDefined()) {
					model.setOriginalValue(musle.getErosionControlFactor()
							.toString(), j, 4);
					model.setValueAt(musle.getErosionControlFactor()
							.toString(), j, 4);
				} else {
					model.setOriginalValue(new String(), j, 4);
					model.setValueAt(new String(), j, 4);
				}
				if (((String) model.getValueAt(j, 4)).length() < 1) {
					model.setValueAt(musle.getErosionControlFactor()
							.toString(), j, 4);
				}
				if (musle.getFlowRateThreshold().isDefined()) {
					model.setOriginalValue(musle.getFlowRateThreshold()
							.toString(), j, 5);
					model.setValueAt(musle.getFlowRateThreshold()
							.toString(), j, 5);
				} else {
					model.setOriginalValue(new String(), j, 5);
					model.setValueAt(new String(), j, 5);
				}
				if (((String) model.getValueAt(j, 5)).length() < 1) {
					model.setValueAt(musle.getFlowRateThreshold()
							.toString(), j, 5);
				}
				if (musle.getExponent().isDefined()) {
					model.setOriginalValue(musle.getExponent()
							.toString(), j, 6);
					model.setValueAt(musle.getExponent()
							.toString(), j, 6);
				} else {
					model.setOriginalValue(new String(), j, 6);
					model.setValueAt(new String(), j, 6);
				}
				if (((String) model.getValueAt(j, 6)).length() < 1) {
					model.setValueAt(musle.getExponent()
							.toString(), j, 6);
				}
				// A null or empty curve name puts the localized no-name label in both the original
				// and the shown cell.
				if (musle.getErosionData().getCurveName() != null
						&& musle.getErosionData().getCurveName().length() > 0) {
					model.setOriginalValue(
							musle.getErosionData().getCurveName(), j, 7);
					model.setValueAt(musle.getErosionData().getCurveName(),
							j, 7);
				} else {
					model.setOriginalValue(
							Messages.getString("Global_ErosionMuscle_TableNoName"),
							j, 7);
					model.setValueAt(
							Messages.getString("Global_ErosionMuscle_TableNoName"),
							j, 7);
				}
				if (((String) model.getValueAt(j, 7)).length() < 1) {
					model.setValueAt(musle.getErosionData().getCurveName()
							.toString(), j, 7);
				}
				parent.table.repaint();
				return;
			}
		}
	}
}
