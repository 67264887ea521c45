/*
 * Refreshes the SCS transform row for one named subbasin from the basin model. It is queued by the
 * panel's selectComponent. It locates the element and the first table row whose name matches, then
 * writes the localized unit graph label into column 1 and the lag time into column 2. Both the
 * original and current values are updated before a repaint.
 */
package hms.gui.global;

import hms.Messages;
import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.ScsTransform;
import hms.model.data.DataUtil;

class ScsRowUpdater implements Runnable {

    final ScsTransformPanel owner;
    private final String name;

    ScsRowUpdater(ScsTransformPanel scstransformpanel, String s) {
        owner = scstransformpanel;
        name = s;
    }

    @Override
    public void run() {
        EditableTableModel tablemodel;
        // A disposed panel is skipped, so a late-running task leaves a closed table alone.
        if (owner.disposed)
            return;
        BasinElement2 basinelement = (BasinElement2) owner.basinComponent
                .findElement(name);
        if (basinelement == null)
            return;
        tablemodel = (EditableTableModel) owner.table.getModel();
        int i = tablemodel.getRowCount();
        for (int j = 0; j < i; j++) {
            String s = (String) tablemodel.getValueAt(j, 0);
            if (DataUtil.getNameComparator().compare(s, name) != 0)
                continue;
            // The element's transform is cast to ScsTransform, so this task is only valid for
            // subbasins using the SCS method.
            ScsTransform scstransform = (ScsTransform) basinelement
                    .getTransform();
            // Any unit graph type other than DELMARVA is shown with the Standard label. This
            // matches how getRows fills the column.
            if (scstransform.getUnitgraphType().equals(
                    ScsTransform.UnitgraphType.DELMARVA)) {
                tablemodel.setOriginalValue(Messages.getString("Global_SCS_Delmarva"),
                        j, 1);
                tablemodel.setValueAt(Messages.getString("Global_SCS_Delmarva"),
                        j, 1);
            } else {
                tablemodel.setOriginalValue(Messages.getString("Global_SCS_Standard"),
                        j, 1);
                tablemodel.setValueAt(Messages.getString("Global_SCS_Standard"),
                        j, 1);
            }
            // An undefined lag time becomes an empty string, so the cell shows blank rather than a
            // placeholder.
            if (scstransform.getLagTime().isDefined()) {
                tablemodel
                        .setOriginalValue(scstransform.getLagTime().toString(), j, 2);
                tablemodel.setValueAt(scstransform.getLagTime().toString(), j,
                        2);
            } else {
                tablemodel.setOriginalValue(new String(), j, 2);
                tablemodel.setValueAt(new String(), j, 2);
            }
            // The lag time is rewritten only when it is defined and the cell is still empty, which
            // happens only if its text form is itself empty.
            if (((String) tablemodel.getValueAt(j, 2)).length() < 1
                    && scstransform.getLagTime().isDefined())
                tablemodel
                        .setValueAt(scstransform.getLagTime().toString(), j,
                                2);
            // The update stops after the first matching row.
            owner.table.repaint();
            return;
        }

    }
}
