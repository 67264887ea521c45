/*
 * Refills the primary-table choices to match the storage type chosen in the owning panel, then
 * refreshes the primary label and rebuilds the panel's components. Only the ESO and EAO storage
 * types trigger a change. Any other type, a null selection or a closed panel leaves everything as
 * it is.
 */
package hms.gui.basin;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class StoreTypeUpdater implements Runnable {

    final ReservoirEditPanel owner;

    StoreTypeUpdater(final ReservoirEditPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        final String storeType = (String) owner.storageTypeBox.getSelectedItem();
        if (storeType == null) {
            return;
        }
        if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_ESO")) == 0) {
            final Vector<String> vector = new Vector<>();
            vector.add(hms.Messages.getString("ElementReservoir_Primary_SO"));
            vector.add(hms.Messages.getString("ElementReservoir_Primary_ES"));
            // A fresh DefaultComboBoxModel replaces the whole list, so earlier primary options are
            // dropped. updatePrimaryLabel and rebuildPanelComponents run after the swap and see
            // the new list.
            owner.primaryTableBox.setModel(new DefaultComboBoxModel<>(vector));
            owner.updatePrimaryLabel();
            owner.rebuildPanelComponents(true);
        } else if (storeType.compareTo(hms.Messages.getString("ElementReservoir_Store_EAO")) == 0) {
            final Vector<String> primaryOptions = new Vector<>();
            primaryOptions.add(hms.Messages.getString("ElementReservoir_Primary_EO"));
            primaryOptions.add(hms.Messages.getString("ElementReservoir_Primary_EA"));
            owner.primaryTableBox.setModel(new DefaultComboBoxModel<>(primaryOptions));
            owner.updatePrimaryLabel();
            owner.rebuildPanelComponents(true);
        }
    }

}
