/*
 * Copies one named subbasin's transform values from the basin model into the matching row of the
 * owner editor's table. It looks up the element by name in the owner's basin, finds the first row
 * whose column 0 matches under the name comparator, and writes the Tc details into column 1 and
 * the R details into column 2. Both the original and current values are set, then the table is
 * repainted.
 */
package hms.gui.global;

import hms.gui.table.EditableTableModel;
import hms.model.basin.BasinElement2;
import hms.model.basin.transform.TransformSettings;
import hms.model.data.DataUtil;

class BasinNameRowUpdater implements Runnable {

    /**
     * Reads the owner's disposed flag, basinComponent and table, so the owner must have built its
     * table before this task runs.
     */
    final ModClarkTableEditor owner;
    private final String name;

    BasinNameRowUpdater(ModClarkTableEditor modclarktableeditor, String s) {
        owner = modclarktableeditor;
        name = s;
    }

    @Override
    public void run() {
        EditableTableModel tablemodel;
        // Once the editor is disposed the task does nothing, so a queued update never touches a
        // torn-down table.
        if (owner.disposed)
            return;
        BasinElement2 basinelement = (BasinElement2) owner.basinComponent
                .findElement(name);
        // A name no longer in the basin, for example after a delete, leaves the table unchanged.
        if (basinelement == null)
            return;
        tablemodel = (EditableTableModel) owner.table.getModel();
        int i = tablemodel.getRowCount();
        // Rows are matched with the shared name comparator rather than equals, so matching follows
        // the same rules used elsewhere for element names.
        for (int j = 0; j < i; j++) {
            String s = (String) tablemodel.getValueAt(j, 0);
            if (DataUtil.getNameComparator().compare(s, name) != 0)
                continue;
            TransformSettings modclarktransformsettings = (TransformSettings) basinelement
                    .getTransform();
            // The original value and the displayed value are set together, so a refreshed cell
            // starts out unchanged relative to the model.
            if (modclarktransformsettings.getTcDetails().isDefined()) {
                tablemodel.setOriginalValue(modclarktransformsettings.getTcDetails().toString(),
                        j, 1);
                tablemodel.setValueAt(modclarktransformsettings.getTcDetails()
                        .toString(), j, 1);
            } else {
                tablemodel.setOriginalValue(new String(), j, 1);
                tablemodel.setValueAt(new String(), j, 1);
            }
            // Fallback for a cell left empty: shows whatever the Tc details render as, even when
            // they are not defined.
            if (((String) tablemodel.getValueAt(j, 1)).length() < 1)
                tablemodel
                        .setValueAt(
                                modclarktransformsettings.getTcDetails().toString(),
                                j, 1);
            if (modclarktransformsettings.getRDetails().isDefined()) {
                tablemodel
                        .setOriginalValue(modclarktransformsettings.getRDetails().toString(), j,
                                2);
                tablemodel.setValueAt(modclarktransformsettings.getRDetails()
                        .toString(), j, 2);
            } else {
                tablemodel.setOriginalValue(new String(), j, 2);
                tablemodel.setValueAt(new String(), j, 2);
            }
            if (((String) tablemodel.getValueAt(j, 2)).length() < 1)
                tablemodel
                        .setValueAt(
                                modclarktransformsettings.getRDetails().toString(),
                                j, 2);
            // Only the first matching row is updated, and the method returns right after the
            // repaint.
            owner.table.repaint();
            return;
        }

    }
}
