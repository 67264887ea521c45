/*
 * Removes from the panel's element table the first row whose element name in column 1 matches
 * under the name comparator and whose parameter text in column 2 equals the parameter's display
 * string. It does this by changing the table model directly when run.
 */
package hms.gui.forecast;

import hms.gui.table.EditableTableModel;
import hms.model.data.DataUtil;

class ElementRowRemover implements Runnable {
    final DualTablePanel panel;
    private final String element;
    private final hms.model.ModelParameter parameter;

    ElementRowRemover(
            final DualTablePanel panel, final String element, final hms.model.ModelParameter parameter) {
        this.panel = panel;
        this.element = element;
        this.parameter = parameter;
    }

    @Override
    public void run() {
        EditableTableModel etm =
                (EditableTableModel) panel.elementTable.getModel();
        int rowCount = etm.getRowCount();
        // Stays -1 when no row matches, and then the table is left unchanged. The break keeps only
        // the first match, so a duplicate row would remain.
        int target = -1;
        for (int i = 0; i < rowCount; i++) {
            String anElem = (String) etm.getValueAt(i, 1);
            String aParam = (String) etm.getValueAt(i, 2);
            if (DataUtil.getNameComparator().equals(anElem, element)) {
                if (aParam.compareTo(parameter.getDisplayString2(false)) == 0) {
                    target = i;
                    break;
                }
            }
        }
        if (target >= 0) {
            etm.removeRow(target);
        }
    }
}
