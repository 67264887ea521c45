/*
 * Refreshes one subbasin's row in the canopy table from that subbasin's simple canopy, as a task
 * meant to run later. When run, it looks up the named element in the panel's basin and scans the
 * panel's table model for the matching row. It overwrites that row's initial storage, capacity,
 * crop coefficient and plant uptake cells, then repaints and stops. For a kinematic wave element
 * it matches the upper plane row instead, and fills the row just below it from the second canopy
 * or clears and locks it. If the panel is disposed, the element lookup yields null or no row
 * matches, nothing changes.
 */
package hms.gui.global;

import hms.Messages;
import hms.model.basin.BasinElement2;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.canopy.PlantUptake;
import hms.model.basin.canopy.PlantUptakeMethod;
import hms.model.basin.canopy.SimpleCanopy;
import hms.model.basin.transform.KinematicWaveTransform;
import hms.model.basin.transform.TransformMethod;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;

/**
 * class for refreshing canopy table
 *
 */
class CanopyRowUpdater implements Runnable {
	/**
	 * Panel whose disposed flag, basin and table are read only when run executes, so the row shows
	 * the element's state at that moment.
	 */
	final CanopyTablePanel panel;
	/**
	 * Name of the subbasin to refresh; it is looked up at run time, and if that lookup yields null
	 * the task does nothing.
	 */
	private final String subbasinName;

	/**
	 * Only stores the panel and the name; every lookup waits for run.
	 */
	CanopyRowUpdater(CanopyTablePanel canopyPanel, String name) {
		this.panel = canopyPanel;
		this.subbasinName = name;
	}
	/**
	 * Fills the first row that matches and then returns, so one run writes at most one row, or two
	 * for a kinematic wave element. Rows are matched with the data name comparator rather than
	 * plain string equality.
	 */
	@Override
	public void run() {
    	// The task may run after the panel was closed, so a disposed panel is left untouched.
    	if (panel.disposed) return;
		BasinElement2 element = (BasinElement2) panel.basinComponent.getElement(subbasinName);
		if (element != null) {
			EditableTableModel model = (EditableTableModel) panel.table.getModel();
			int count = model.getRowCount();
			for (int i = 0; i < count; i++) {
				String rowSubbasin = (String) model.getValueAt(i, 0);
				if (element.getTransformMethod().equals(TransformMethod.KINEMATIC_WAVE)) {
					// Upper plane rows are named by the element name, a space and the localized
					// plane label; for example, element "Sub1" gives "Sub1 " followed by that
					// label.
					String upperRowName = element.getName() + " " + Messages.getString("Global_Plane1");
					if (DataUtil.getNameComparator().compare(rowSubbasin, upperRowName) == 0) {
						// The canopy is fetched for the simple method and cast, so the element
						// must hold a simple canopy here.
						SimpleCanopy canopy = (SimpleCanopy) element.getCanopy(CanopyMethod.SIMPLE);
						// Each value is written as both the original and the current cell value,
						// so the refreshed cell starts equal to its baseline; an undefined value
						// gives an empty cell.
						if (canopy.getInitialStorageValue().isDefined()) {
							model.setOriginalValue(canopy.getInitialStorageValue().toString(), i, 1);
							model.setValueAt(canopy.getInitialStorageValue().toString(), i, 1);
						}
						else {
							model.setOriginalValue(new String(), i, 1);
							model.setValueAt(new String(), i, 1);
						}
						// A cell that is still empty gets the value's own string form as its
						// current value only; its original value stays empty.
						if (((String) model.getValueAt(i, 1)).length() < 1)
							model.setValueAt(canopy.getInitialStorageValue().toString(), i, 1);
						if (canopy.getCapacityValue().isDefined()) {
							model.setOriginalValue(canopy.getCapacityValue().toString(), i, 2);
							model.setValueAt(canopy.getCapacityValue().toString(), i, 2);
						}
						else {
							model.setOriginalValue(new String(), i, 2);
							model.setValueAt(new String() ,i, 2);
						}
						if (((String) model.getValueAt(i, 2)).length() < 1)
							model.setValueAt(canopy.getCapacityValue().toString(), i, 2);
						if (canopy.getCropCoefficientValue().isDefined()) {
							model.setOriginalValue(canopy.getCropCoefficientValue().toString(), i, 3);
							model.setValueAt(canopy.getCropCoefficientValue().toString(), i, 3);
						}
						else {
							model.setOriginalValue(new String(), i, 3);
							model.setValueAt(new String(), i, 3);
						}
						if (((String) model.getValueAt(i, 3)).length() < 1 )
							model.setValueAt(canopy.getCropCoefficientValue().toString(), i, 3);
						// Column 4 shows a localized label for the uptake method: tension factor,
						// simple, or none for any other method.
						PlantUptake uptake = canopy.getUptake();
						if (uptake.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
							model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_Tension"), i, 4);
							model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_Tension"), i, 4);
						}
						else if (uptake.getMethod().equals(PlantUptakeMethod.SIMPLE)) {
							model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_Simple"), i, 4);
							model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_Simple"), i, 4);
						}
						else {
							model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_None"), i, 4);
							model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_None"), i, 4);
						}
						// lower plane
						if (((KinematicWaveTransform) element.getTransform()).getPlane(2).getArea().getValue2() > 0) {
							// the element has a lower plane
							canopy = (SimpleCanopy) element.getCanopy2();
							// Row i+1 is treated as the lower plane row, so the table must list it
							// directly below the upper plane row. It is filled here from the
							// second canopy in the same way as the upper row.
							if (canopy.getInitialStorageValue().isDefined()) {
								model.setOriginalValue(canopy.getInitialStorageValue().toString(), i+1, 1);
								model.setValueAt(canopy.getInitialStorageValue().toString(), i+1, 1);
							}
							else {
								model.setOriginalValue(new String(), i+1, 1);
								model.setValueAt(new String(), i+1, 1);
							}
							if (((String) model.getValueAt(i+1, 1)).length() < 1)
								model.setValueAt(canopy.getInitialStorageValue().toString(), i+1, 1);
							// The cells are made editable again here because an earlier refresh,
							// run when there was no lower plane area, may have locked them.
							model.setEditable(true, i+1, 1);
							if (canopy.getCapacityValue().isDefined()) {
								model.setOriginalValue(canopy.getCapacityValue().toString(), i+1, 2);
								model.setValueAt(canopy.getCapacityValue().toString(), i+1, 2);
							}
							else {
								model.setOriginalValue(new String(), i+1, 2);
								model.setValueAt(new String(), i+1, 2);
							}
							if (((String) model.getValueAt(i+1, 2)).length() < 1)
								model.setValueAt(canopy.getCapacityValue().toString(), i+1, 2);
							model.setEditable(true, i+1, 2);
							if (canopy.getCropCoefficientValue().isDefined()) {
								model.setOriginalValue(canopy.getCropCoefficientValue().toString(), i+1, 3);
								model.setValueAt(canopy.getCropCoefficientValue().toString(), i+1, 3);
							}
							else {
								model.setOriginalValue(new String(), i+1, 3);
								model.setValueAt(new String(), i+1, 3);
							}
							if (((String) model.getValueAt(i+1, 3)).length() < 1)
								model.setValueAt(canopy.getCropCoefficientValue().toString(), i+1, 3);
							model.setEditable(true, i+1, 3);
					        uptake = canopy.getUptake();
							if (uptake.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
								model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_Tension"), i+1, 4);
								model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_Tension"), i+1, 4);
							}
							else if (uptake.getMethod().equals(PlantUptakeMethod.SIMPLE)) {
								model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_Simple"), i+1, 4);
								model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_Simple"), i+1, 4);
							}
							else {
								model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_None"), i+1, 4);
								model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_None"), i+1, 4);
							}
						}
						else {
							// no lower plane: clear and lock its row
							model.setOriginalValue("", i+1, 1);
							// Each cell's original and current values are both cleared before it
							// is locked, so the row shows nothing and its baseline matches.
							model.setValueAt("", i+1, 1);
							model.setEditable(false, i+1, 1);
							model.setOriginalValue("", i+1, 2);
							model.setValueAt("", i+1, 2);
							model.setEditable(false, i+1, 2);
							model.setOriginalValue("", i+1, 3);
							model.setValueAt("", i+1, 3);
							model.setEditable(false, i+1, 3);
							model.setOriginalValue("", i+1, 4);
							model.setValueAt("", i+1, 4);
							model.setEditable(false, i+1, 4);
						}
						// Repaints so the new cells are drawn, then returns, since only this
						// subbasin's rows needed refreshing.
						panel.table.repaint();
						return;
					}
					// For a kinematic wave element, any row other than the upper plane row is
					// skipped, so the plain name match below applies only to other transforms.
					continue;
				}
				// Other transforms use a single row named like the subbasin; it is filled the same
				// way as the upper plane row, with no second row.
				if (DataUtil.getNameComparator().compare(rowSubbasin, subbasinName) == 0) {
					SimpleCanopy canopy = (SimpleCanopy) element.getCanopy(CanopyMethod.SIMPLE);
					if (canopy.getInitialStorageValue().isDefined()) {
						model.setOriginalValue(canopy.getInitialStorageValue().toString(), i, 1);
						model.setValueAt(canopy.getInitialStorageValue().toString(), i, 1);
					}
					else {
						model.setOriginalValue(new String(), i, 1);
						model.setValueAt(new String(), i, 1);
					}
					if (((String) model.getValueAt(i, 1)).length() < 1)
						model.setValueAt(canopy.getInitialStorageValue().toString(), i, 1);
					if (canopy.getCapacityValue().isDefined()) {
						model.setOriginalValue(canopy.getCapacityValue().toString(), i, 2);
						model.setValueAt(canopy.getCapacityValue().toString(), i, 2);
					}
					else {
						model.setOriginalValue(new String(), i, 2);
						model.setValueAt(new String() ,i, 2);
					}
					if (((String) model.getValueAt(i, 2)).length() < 1)
						model.setValueAt(canopy.getCapacityValue().toString(), i, 2);
					if (canopy.getCropCoefficientValue().isDefined()) {
						model.setOriginalValue(canopy.getCropCoefficientValue().toString(), i, 3);
						model.setValueAt(canopy.getCropCoefficientValue().toString(), i, 3);
					}
					else {
						model.setOriginalValue(new String(), i, 3);
						model.setValueAt(new String(), i, 3);
					}
					if (((String) model.getValueAt(i, 3)).length() < 1 )
						model.setValueAt(canopy.getCropCoefficientValue().toString(), i, 3);
					PlantUptake uptake = canopy.getUptake();
					if (uptake.getMethod().equals(PlantUptakeMethod.DEFAULT_TENSION_FACTOR)) {
						model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_Tension"), i, 4);
						model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_Tension"), i, 4);
					}
					else if (uptake.getMethod().equals(PlantUptakeMethod.SIMPLE)) {
						model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_Simple"), i, 4);
						model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_Simple"), i, 4);
					}
					else {
						model.setValueAt(Messages.getString("Global_SimpleCanopy_Uptake_None"), i, 4);
						model.setOriginalValue(Messages.getString("Global_SimpleCanopy_Uptake_None"), i, 4);
					}
					panel.table.repaint();
					return;
				}
			}
		}
	}
}
