/*
 * Rebuilds the reservoir panel's storage type choices to match the selected route method. The
 * curve method offers the SO, ESO and EAO entries. The structures and specified methods both offer
 * only the ES and EA entries. Each list is sorted by name before it becomes a new combo box model.
 * Any other route method leaves the existing model untouched. Nothing happens once the panel is
 * closed.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataUtil;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class RefreshStoreCurveTask implements Runnable {
    final ReservoirEditPanel panel;
    
    RefreshStoreCurveTask(ReservoirEditPanel owner) {
        panel = owner;
    } // end constructor
    
    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        if (panel.closed)
            return;
        final String route = (String)panel.routeMethodBox.getSelectedItem();
        // compareTo returning 0 is an exact match against the localized route method name. The
        // selected route must not be null.
        if (route.compareTo(Messages.get("ElementReservoir_RouteMethod_Curve")) == 0) {
            final Vector data = new Vector();
            data.add(Messages.get("ElementReservoir_Store_SO"));
            data.add(Messages.get("ElementReservoir_Store_ESO"));
            data.add(Messages.get("ElementReservoir_Store_EAO"));
            // The sort works on the localized strings, so the entry order depends on the active
            // language.
            data.sort(DataUtil.getNameComparator());
            panel.storageTypeBox.setModel(new DefaultComboBoxModel(data));
        } else if (route.compareTo(Messages.get("ElementReservoir_RouteMethod_Structures")) == 0) {
            final Vector data = new Vector();
            data.add(Messages.get("ElementReservoir_Store_ES"));
            data.add(Messages.get("ElementReservoir_Store_EA"));
            data.sort(DataUtil.getNameComparator());
            panel.storageTypeBox.setModel(new DefaultComboBoxModel(data));
        } else if (route.compareTo(Messages.get("ElementReservoir_RouteMethod_Specified")) == 0) {
            final Vector data = new Vector();
            data.add(Messages.get("ElementReservoir_Store_ES"));
            data.add(Messages.get("ElementReservoir_Store_EA"));
            data.sort(DataUtil.getNameComparator());
            panel.storageTypeBox.setModel(new DefaultComboBoxModel(data));
        }
    } // public void run(...) ...
} // end RefreshStoreCurveTask
