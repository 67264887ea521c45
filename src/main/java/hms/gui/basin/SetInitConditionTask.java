/*
 * Rebuilds the initial-condition choices of a ReservoirEditPanel from the storage type and routing
 * method currently selected in its two combo boxes. The selected labels are compared with
 * localized message strings. The matching set of condition labels is sorted by name and installed
 * as a new model. The panel then updates its initial condition and rebuilds its components.
 * Nothing happens once the panel is closed.
 */
package hms.gui.basin;

import hms.model.data.DataUtil;

import java.util.Collections;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class SetInitConditionTask implements Runnable {

    final ReservoirEditPanel owner;

    SetInitConditionTask(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Collects the condition labels for the current selection; a storage and routing pairing
        // not listed below leaves it empty, so the combo box gets an empty model.
        final Vector<String> vector = new Vector<>();
        final String storeType = (String) owner.storageTypeBox.getSelectedItem();
        // With no storage type chosen, only the ElementReservoir_InOut_L entry is offered, and the
        // method returns before rebuildPanelComponents is reached.
        if (storeType == null) {
            vector.add(hms.Messages.getString("ElementReservoir_InOut_L"));
            owner.initConditionBox.setModel(new DefaultComboBoxModel<>(vector));
            owner.updateInitCondition();
            return;
        }
        // The routing method is compared only inside a matched storage branch, so any storage type
        // listed below needs a routing method to be selected.
        final String routeMethod = (String) owner.routeMethodBox.getSelectedItem();
        if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_SO")) == 0) {
            if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitS_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InitQ_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InOut_L"));
            }
        } else if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_ESO")) == 0) {
            // Example: storage type ESO with the Curve routing method gives four labels before
            // sorting, InitE, InitS, InitQ and InOut; ESO with any other routing method gives
            // none.
            if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitE_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InitS_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InitQ_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InOut_L"));
            }
        } else if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_EAO")) == 0) {
            if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Curve")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitE_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InitQ_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InOut_L"));
            }
        } else if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_ES")) == 0) {
            // The ES and EA storage types accept Structures or Specified routing, and Specified
            // drops the InOut entry; for example, ES with Specified gives only InitE and InitS.
            if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Structures")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitE_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InitS_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InOut_L"));
            } else if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Specified")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitE_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InitS_L"));
            }
        } else if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_EA")) == 0) {
            if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Structures")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitE_L"));
                vector.add(hms.Messages.getString("ElementReservoir_InOut_L"));
            } else if (routeMethod.compareTo(hms.Messages.getString("ElementReservoir_RouteMethod_Specified")) == 0) {
                vector.add(hms.Messages.getString("ElementReservoir_InitE_L"));
            }
        }
        // Sorting with the name comparator makes the shown order depend on the labels themselves,
        // not on the order they were added above.
        Collections.sort(vector, DataUtil.getNameComparator());
        owner.initConditionBox.setModel(new DefaultComboBoxModel<>(vector));
        // Runs after the new model is installed, so anything it reads from initConditionBox sees
        // the rebuilt list.
        owner.updateInitCondition();
        owner.rebuildPanelComponents(true);
    }

}
