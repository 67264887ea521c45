/*
 * Reloads one element's build-up/wash-off values into its row of the editor's table, and is queued
 * on the event thread by PaperErosionBuildWashEditor.selectComponent. It stops early if the editor
 * was disposed or the name no longer finds an element. Otherwise it finds the first row whose
 * column 0 matches the name and rewrites columns 1 to 10. Each cell's original value and its
 * displayed value are set together, from the element's current sediment data, and the table is
 * repainted.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.sediment.BuildUpWashOff;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;

class ElementRowUpdateTask implements Runnable {
	final PaperErosionBuildWashEditor owner;

	private final String elementName;

	ElementRowUpdateTask(PaperErosionBuildWashEditor editor, String name) {
		owner = editor;
		elementName = name;
	}

	@Override
	public void run() {
		// The task runs some time after it was queued, so the editor may have been released in the
		// meantime; touching its table then is skipped.
		if (owner.disposed) {
			return;
		}

		// The element may have been removed or renamed since the selection, in which case
		// findElement gives null and nothing is updated.
		BasinElement2 element = (BasinElement2) owner.basinComponent.findElement(elementName);

		if (element == null) {
			return;
		}

		EditableTableModel model = (EditableTableModel) owner.table.getModel();
		int rows = model.getRowCount();

		for (int r = 0; r < rows; r++) {
			String record = (String) model.getValueAt(r, 0);

			// Rows are matched with the shared name comparator, the same rule the editor uses
			// elsewhere for names, rather than with String.equals.
			if (DataUtil.getNameComparator().compare(record, elementName) == 0) {

				// The cast relies on the editor only listing elements whose erosion method is
				// build-up/wash-off.
				BuildUpWashOff buildWash = (BuildUpWashOff) element.getSediment();

				if (buildWash.getInitialTime().isDefined()) {
					// Setting the original value as well as the displayed value makes the model's
					// baseline match what was just read from the element.
					model.setOriginalValue(buildWash.getInitialTime().toString(), r, 1);
					model.setValueAt(buildWash.getInitialTime().toString(), r, 1);
				} else {
					// An undefined value is shown as an empty cell, the same form getRows uses
					// when the table is first built.
					model.setOriginalValue(new String(), r, 1);
					model.setValueAt(new String(), r, 1);
				}

				// If the cell is still empty, the displayed value is replaced by the value's own
				// text while the original stays empty.
				if (((String) model.getValueAt(r, 1)).length() < 1) {
					model.setValueAt(buildWash.getInitialTime().toString(), r,
							1);
				}

				if (buildWash.getHalfBuildUpTime().isDefined()) {
					model.setOriginalValue(buildWash.getHalfBuildUpTime().toString(), r, 2);
					model.setValueAt(buildWash.getHalfBuildUpTime().toString(), r, 2);
				} else {
					model.setOriginalValue(new String(), r, 2);
					model.setValueAt(new String(), r, 2);
				}
				if (((String) model.getValueAt(r, 2)).length() < 2) {
					model.setValueAt(buildWash.getHalfBuildUpTime().toString(), r, 2);
				}

				if (buildWash.getMaxSolids().isDefined()) {
					model.setOriginalValue(buildWash.getMaxSolids().toString(), r, 3);
					model.setValueAt(buildWash.getMaxSolids().toString(), r, 3);
				} else {
					model.setOriginalValue(new String(), r, 3);
					model.setValueAt(new String(), r, 3);
				}

				if (((String) model.getValueAt(r, 3)).length() < 1) {
					model.setValueAt(buildWash.getMaxSolids().toString(), r, 3);
				}

				if (buildWash.getCurbDensity().isDefined()) {
					model.setOriginalValue(buildWash.getCurbDensity().toString(), r, 4);
					model.setValueAt(buildWash.getCurbDensity().toString(), r, 4);
				} else {
					model.setOriginalValue(new String(), r, 4);
					model.setValueAt(new String(), r, 4);
				}

				if (((String) model.getValueAt(r, 4)).length() < 1) {
					model.setValueAt(buildWash.getCurbDensity().toString(), r,
							4);
				}

				if (buildWash.getSweepingPortion().isDefined()) {
					model.setOriginalValue(buildWash.getSweepingPortion().toString(), r, 5);
					model.setValueAt(buildWash.getSweepingPortion().toString(), r, 5);
				} else {
					model.setOriginalValue(new String(), r, 5);
					model.setValueAt(new String(), r, 5);
				}
				if (((String) model.getValueAt(r, 5)).length() < 1) {
					model.setValueAt(buildWash.getSweepingPortion().toString(), r, 5);
				}

				if (buildWash.getSweepingEfficiency().isDefined()) {
					model.setOriginalValue(buildWash.getSweepingEfficiency().toString(), r, 6);
					model.setValueAt(buildWash.getSweepingEfficiency().toString(), r, 6);
				} else {
					model.setOriginalValue(new String(), r, 6);
					model.setValueAt(new String(), r, 6);
				}

				if (((String) model.getValueAt(r, 6)).length() < 1) {
					model.setValueAt(buildWash.getSweepingEfficiency().toString(), r, 6);
				}

				if (buildWash.getSweepInterval().isDefined()) {
					model.setOriginalValue(buildWash.getSweepInterval().toString(), r, 7);
					model.setValueAt(buildWash.getSweepInterval().toString(), r, 7);
				} else {
					model.setOriginalValue(new String(), r, 7);
					model.setValueAt(new String(), r, 7);
				}
				if (((String) model.getValueAt(r, 7)).length() < 1) {
					model.setValueAt(buildWash.getSweepInterval().toString(), r, 7);
				}

				if (buildWash.getWashOffCoefficient().isDefined()) {
					model.setOriginalValue(buildWash.getWashOffCoefficient().toString(), r, 8);
					model.setValueAt(buildWash.getWashOffCoefficient().toString(), r, 8);
				} else {
					model.setOriginalValue(new String(), r, 8);
					model.setValueAt(new String(), r, 8);
				}

				if (((String) model.getValueAt(r, 8)).length() < 1) {
					model.setValueAt(buildWash.getWashOffCoefficient().toString(), r, 8);
				}

				if (buildWash.getExponent().isDefined()) {
					model.setOriginalValue(buildWash.getExponent().toString(), r, 9);
					model.setValueAt(buildWash.getExponent().toString(), r, 9);

				} else {
					model.setOriginalValue(new String(), r, 9);
					model.setValueAt(new String(), r, 9);
				}
				if (((String) model.getValueAt(r, 9)).length() < 1) {
					model.setValueAt(buildWash.getExponent().toString(), r, 9);

				}

				// The curve column shows the no-name label when the stored curve name is null or
				// empty, and the stored name otherwise.
				if (buildWash.getErosionData().getCurveName() != null
						&& buildWash.getErosionData().getCurveName().length() > 0) {
					model.setOriginalValue(buildWash.getErosionData().getCurveName(), r, 10);
					model.setValueAt(buildWash.getErosionData().getCurveName(),
							r, 10);

				} else {
					model.setOriginalValue(Messages.getString("Global_ErosionBuildWash_TableNoName"),
							r, 10);
					model.setValueAt(Messages.getString("Global_ErosionBuildWash_TableNoName"), r,
							10);
				}
				if (((String) model.getValueAt(r, 10)).length() < 1) {
					model.setValueAt(buildWash.getErosionData().getCurveName()
							.toString(), r, 10);
				}

				// Only the first matching row is refreshed; the return skips any later row with an
				// equal name.
				owner.table.repaint();
				return;
			}
		}
	}
}
