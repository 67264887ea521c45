/*
 * Runnable that rebuilds the owner's z combo through populateZCombo, keeps the earlier selection
 * if it is still offered, and records the result as the combo's initial selection. It does nothing
 * once the owner is closed.
 */
package hms.gui.basin;

class ZComboRefresher implements Runnable {
    final GageEditorPanel owner;

    ZComboRefresher(GageEditorPanel latestOwner) {
        owner = latestOwner;
    }
    
    
    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        // Read before populateZCombo, so the earlier choice can be restored once the list is
        // rebuilt.
        String selectedItem = (String)owner.zCombo.getSelectedItem();
        owner.populateZCombo();
        owner.zCombo.setSelectedItem(selectedItem);
        // If nothing is selected after restoring, the first entry is selected and recorded
        // instead; for example, a null earlier selection ends on index 0.
        if (owner.zCombo.getSelectedItem() != null) {
            owner.zCombo.setInitialSelection(selectedItem);
        }
        else {
            owner.zCombo.setSelectedIndex(0);
            owner.zCombo.setInitialSelection((String)owner.zCombo.getSelectedItem());
        }
                
    }
    
}
