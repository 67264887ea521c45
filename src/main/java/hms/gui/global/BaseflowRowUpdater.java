/*
 * Refreshes one named subbasin's row in the owning GlobalLinResEditor's table from the model, as a
 * task that can be posted to run later. It reads the owner's suspended flag, basin component and
 * table. It finds the row whose first column matches the name, then rewrites that row's label,
 * value cells, original values and per-cell editability from the two groundwater layers of the
 * element's baseflow. Missing layers are added to the model before they are read, so running it
 * can change the model as well as the table.
 */
package hms.gui.global;

import hms.BaseflowType;
import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.gui.table.IntervalValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.baseflow.LinearReservoir;
import hms.model.basin.baseflow.SmaGroundwaterBaseflow;
import hms.model.basin.baseflow.SmaGroundwaterTransformMethod;
import hms.model.data.DataUtil;

/**
 * Holds only the panel and the element name. Everything else is read from the panel when run
 * executes, so the result reflects the panel at that moment, not when the task was created.
 */
class BaseflowRowUpdater implements Runnable {
    final GlobalLinResEditor owner;
    private final String basinName;

    BaseflowRowUpdater(GlobalLinResEditor panel, String s) {
        owner = panel;
        basinName = s;
    }

    @Override
    public void run() {
        // While the owner's suspended flag is set the task does nothing and is not retried, so the
        // row keeps what it already showed.
        if (owner.suspended) {
            return;
        }
        // A name that no longer resolves to an element ends the task without touching the table.
        BasinElement2 basinelement2 = (BasinElement2) owner.basinComponent.getElement(basinName);
        if (basinelement2 == null) {
            return;
        }
        EditableTableModel editabletablemodel = (EditableTableModel) owner.table.getModel();
        int i = editabletablemodel.getRowCount();
        int j = 0;
        // Linear search over the rows. The loop ends either on the first matching row, which
        // returns after updating it, or after all i rows are checked with no match, which leaves
        // the table unchanged.
        do {
            if (j >= i) {
                break;
            }
            String s = (String) editabletablemodel.getValueAt(j, 0);
            // Names are matched with the shared name comparator rather than equals, and only the
            // first row it reports as equal is updated.
            if (DataUtil.getNameComparator().compare(s, basinName) == 0) {
                // The casts require the baseflow to be an SmaGroundwaterBaseflow and layers 1 and
                // 2 to be LinearReservoir; any other kind throws ClassCastException inside the
                // task.
                SmaGroundwaterBaseflow smagroundwaterbaseflow = (SmaGroundwaterBaseflow) basinelement2.getBaseflow();
                LinearReservoir linearreservoir = (LinearReservoir) smagroundwaterbaseflow.getLayer(1);
                LinearReservoir linearreservoir1 = (LinearReservoir) smagroundwaterbaseflow.getLayer(2);
                // Create missing groundwater layers on demand
                if (linearreservoir == null) {
                    linearreservoir = (LinearReservoir) smagroundwaterbaseflow.getOrAddLayer(1, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
                }
                if (linearreservoir1 == null) {
                    linearreservoir1 = (LinearReservoir) smagroundwaterbaseflow.getOrAddLayer(2, SmaGroundwaterTransformMethod.SMA_GW_RESERVOIR);
                }
                // Only layer 1's source type decides the row's mode. FLOW_RATIO sets the per-area
                // label, then blanks and locks columns 3 and 7. Any other source sets the
                // discharge label, then blanks and locks columns 2 and 6. Each cell gets the same
                // text as both its original and its current value.
                if (linearreservoir.getSource().isType(BaseflowType.FLOW_RATIO)) {
                    editabletablemodel.setOriginalValue(Messages.get("Global_LinRes_DisPerArea"), j, 1);
                    editabletablemodel.setValueAt(Messages.get("Global_LinRes_DisPerArea"), j, 1);
                    editabletablemodel.setOriginalValue("", j, 3);
                    editabletablemodel.setValueAt("", j, 3);
                    editabletablemodel.setEditable(false, j, 3);
                    editabletablemodel.setOriginalValue("", j, 7);
                    editabletablemodel.setValueAt("", j, 7);
                    editabletablemodel.setEditable(false, j, 7);
                } else {
                    editabletablemodel.setOriginalValue(Messages.get("Global_LinRes_Dis"), j, 1);
                    editabletablemodel.setValueAt(Messages.get("Global_LinRes_Dis"), j, 1);
                    editabletablemodel.setOriginalValue("", j, 2);
                    editabletablemodel.setValueAt("", j, 2);
                    editabletablemodel.setEditable(false, j, 2);
                    editabletablemodel.setOriginalValue("", j, 6);
                    editabletablemodel.setValueAt("", j, 6);
                    editabletablemodel.setEditable(false, j, 6);
                }
                // Columns 2 and 6 take the flow ratios of layers 1 and 2. Whether layer 1's ratio
                // is defined decides the branch for both cells, so layer 2's text is copied
                // whenever layer 1's is defined, and both are cleared otherwise.
                if (linearreservoir.getSource().isType(BaseflowType.FLOW_RATIO)) {
                    if (linearreservoir.getFlowRatioValue().isDefined()) {
                        editabletablemodel.setOriginalValue(linearreservoir.getFlowRatioValue().toString(), j, 2);
                        editabletablemodel.setValueAt(linearreservoir.getFlowRatioValue().toString(), j, 2);
                        editabletablemodel.setOriginalValue(linearreservoir1.getFlowRatioValue().toString(), j, 6);
                        editabletablemodel.setValueAt(linearreservoir1.getFlowRatioValue().toString(), j, 6);
                    } else {
                        editabletablemodel.setOriginalValue(new String(), j, 2);
                        editabletablemodel.setValueAt(new String(), j, 2);
                        editabletablemodel.setOriginalValue(new String(), j, 6);
                        editabletablemodel.setValueAt(new String(), j, 6);
                    }
                    // If a cell is still empty, only its current value is set to the ratio's text,
                    // even when that value is undefined; the original stays empty.
                    if (((String) editabletablemodel.getValueAt(j, 2)).length() < 1) {
                        editabletablemodel.setValueAt(linearreservoir.getFlowRatioValue().toString(), j, 2);
                    }
                    if (((String) editabletablemodel.getValueAt(j, 6)).length() < 1) {
                        editabletablemodel.setValueAt(linearreservoir1.getFlowRatioValue().toString(), j, 6);
                    }
                }
                // Same pattern for BASEFLOW sources, filling columns 3 and 7. A source of neither
                // type fills neither pair.
                if (linearreservoir.getSource().isType(BaseflowType.BASEFLOW)) {
                    if (linearreservoir.getBaseflowValue().isDefined()) {
                        editabletablemodel.setOriginalValue(linearreservoir.getBaseflowValue().toString(), j, 3);
                        editabletablemodel.setValueAt(linearreservoir.getBaseflowValue().toString(), j, 3);
                        editabletablemodel.setOriginalValue(linearreservoir1.getBaseflowValue().toString(), j, 7);
                        editabletablemodel.setValueAt(linearreservoir1.getBaseflowValue().toString(), j, 7);
                    } else {
                        editabletablemodel.setOriginalValue(new String(), j, 3);
                        editabletablemodel.setValueAt(new String(), j, 3);
                        editabletablemodel.setOriginalValue(new String(), j, 7);
                        editabletablemodel.setValueAt(new String(), j, 7);
                    }
                    if (((String) editabletablemodel.getValueAt(j, 3)).length() < 1) {
                        editabletablemodel.setValueAt(linearreservoir.getBaseflowValue().toString(), j, 3);
                    }
                    if (((String) editabletablemodel.getValueAt(j, 7)).length() < 1) {
                        editabletablemodel.setValueAt(linearreservoir1.getBaseflowValue().toString(), j, 7);
                    }
                }
                // Column 4 shows layer 1's route coefficient, with the same empty-cell fallback to
                // the value's text.
                if (linearreservoir.getRouteCoefficientValue().isDefined()) {
                    editabletablemodel.setOriginalValue(linearreservoir.getRouteCoefficientValue().toString(), j, 4);
                    editabletablemodel.setValueAt(linearreservoir.getRouteCoefficientValue().toString(), j, 4);
                } else {
                    editabletablemodel.setOriginalValue(new String(), j, 4);
                    editabletablemodel.setValueAt(new String(), j, 4);
                }
                if (((String) editabletablemodel.getValueAt(j, 4)).length() < 1) {
                    editabletablemodel.setValueAt(linearreservoir.getRouteCoefficientValue().toString(), j, 4);
                }
                // The count in column 5 is at least 1. An undefined count, 0 or 1 all give 1,
                // while a defined count of 3 gives 3. It is stored as an IntervalValue, not as
                // text.
                int k = 1;
                if (linearreservoir.getReservoirCountValue().isDefined() && linearreservoir.getReservoirCountValue().getIntValue() > 1) {
                    k = linearreservoir.getReservoirCountValue().getIntValue();
                }
                editabletablemodel.setOriginalValue(new IntervalValue(k), j, 5);
                editabletablemodel.setValueAt(new IntervalValue(k), j, 5);
                if (linearreservoir1.getRouteCoefficientValue().isDefined()) {
                    editabletablemodel.setOriginalValue(linearreservoir1.getRouteCoefficientValue().toString(), j, 8);
                    editabletablemodel.setValueAt(linearreservoir1.getRouteCoefficientValue().toString(), j, 8);
                } else {
                    editabletablemodel.setOriginalValue(new String(), j, 8);
                    editabletablemodel.setValueAt(new String(), j, 8);
                }
                if (((String) editabletablemodel.getValueAt(j, 8)).length() < 1) {
                    editabletablemodel.setValueAt(linearreservoir1.getRouteCoefficientValue().toString(), j, 8);
                }
                // k is reset so layer 1's count cannot carry into column 9; the same minimum of 1
                // applies to layer 2.
                k = 1;
                if (linearreservoir1.getReservoirCountValue().isDefined() && linearreservoir1.getReservoirCountValue().getIntValue() > 1) {
                    k = linearreservoir1.getReservoirCountValue().getIntValue();
                }
                editabletablemodel.setOriginalValue(new IntervalValue(k), j, 9);
                editabletablemodel.setValueAt(new IntervalValue(k), j, 9);
                // Repaint, then return, so rows after the first match are never examined.
                owner.table.repaint();
                return;
            }
            j++;
        } while (true);
    }
}
