/*
 * Runnable that rebuilds the owner's x combo through populateXCombo, keeps the earlier selection
 * if it is still offered, and records the result as the combo's initial selection. It does nothing
 * once the owner is closed.
 */
package hms.gui.basin;

class XComboRefresher implements Runnable {
    final GageEditorPanel owner;

    XComboRefresher(GageEditorPanel latestOwner) {
        owner = latestOwner;
    }

    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        // Read before populateXCombo, so the earlier choice can be restored once the list is
        // rebuilt.
        String selectedItem = (String)owner.xCombo.getSelectedItem();
        owner.populateXCombo();
        owner.xCombo.setSelectedItem(selectedItem);
        // If nothing is selected after restoring, the first entry is selected and recorded
        // instead; for example, a null earlier selection ends on index 0.
        if (owner.xCombo.getSelectedItem() != null) {
            owner.xCombo.setInitialSelection(selectedItem);
        }
        else {
            owner.xCombo.setSelectedIndex(0);
            owner.xCombo.setInitialSelection((String)owner.xCombo.getSelectedItem());
        }
        
    }

}
