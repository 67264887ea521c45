/*
 * Refreshes one subbasin's row after ClarkPanel.selectComponent queues it with
 * SwingUtilities.invokeLater, so it runs later on the event thread. It reloads the time of
 * concentration (column 1) and storage (column 2) from the element's ClarkMethod. Each cell gets
 * both its original value and its displayed value, so the row matches the model again.
 */
package hms.gui.global;

import hms.model.basin.BasinElement2;
import hms.model.basin.transform.ClarkMethod;
import hms.model.data.DataUtil;
import hms.gui.table.EditableTableModel;

/**
  Refreshes the table row of one subbasin on the AWT event queue.
  */
class ClarkRowUpdater implements Runnable {

    /**
     * The panel's disposed flag, basinComponent and table are read when run executes, not when the
     * task is queued.
     */
    final ClarkPanel owner;

    private final String subbasinName;

    ClarkRowUpdater(ClarkPanel owner, String subbasinName) {

        this.owner = owner;
        this.subbasinName = subbasinName;

    }

    /**
     * Returns without change when the panel was disposed, or when the name no longer resolves to
     * an element, before the queued task ran.
     */
    @Override
    public void run() {

        // Don't do anything if panel is being disposed
        if (owner.disposed) {
            return;
        }

        // Find the basin element
        BasinElement2 basinElement = (BasinElement2) owner.basinComponent.getElement(subbasinName);
        if (basinElement == null) {
            return;
        }

        // Find the matching table row
        EditableTableModel model = (EditableTableModel) owner.table.getModel();
        String tName;
        int rows = model.getRowCount();
        // Rows match on column 0 using DataUtil's name comparator. Only the first match is
        // updated, because the loop returns after it. The transform is cast to ClarkMethod, which
        // throws if the element uses another transform.
        for (int i = 0; i < rows; i++) {
            tName = (String) model.getValueAt(i, 0);
            if (DataUtil.getNameComparator().compare(tName, subbasinName) == 0) {

                // Set value based on current method
                ClarkMethod Kl = (ClarkMethod) basinElement.getTransform();

                // Time of concentration
                if (Kl.getTc().getValue().isDefined()) {
                    model.setOriginalValue(Kl.getTc().toString(), i, 1);
                    model.setValueAt(Kl.getTc().toString(), i, 1);
                } else {
                    model.setOriginalValue(new String(), i, 1);
                    model.setValueAt(new String(), i, 1);
                }
                // When Tc is undefined the cell was just cleared. This puts Tc's own text back as
                // the displayed value only, so the original value stays empty.
                if (((String) model.getValueAt(i, 1)).length() < 1) {
                    model.setValueAt(Kl.getTc().toString(), i, 1);
                }

                // Storage
                if (Kl.getR().getValue().isDefined()) {
                    model.setOriginalValue(Kl.getR().toString(), i, 2);
                    model.setValueAt(Kl.getR().toString(), i, 2);
                } else {
                    model.setOriginalValue(new String(), i, 2);
                    model.setValueAt(new String(), i, 2);
                }
                // Same fallback for storage: only the displayed value is reset, the original value
                // stays as set above.
                if (((String) model.getValueAt(i, 2)).length() < 1) {
                    model.setValueAt(Kl.getR().toString(), i, 2);
                }
                owner.table.repaint();
                return;
            }
        }

    }

}
