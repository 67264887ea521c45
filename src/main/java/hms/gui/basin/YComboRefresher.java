/*
 * Runnable that rebuilds the owner's y combo through populateYCombo, keeps the earlier selection
 * if it is still offered, and records the result as the combo's initial selection. It does nothing
 * once the owner is closed.
 */
package hms.gui.basin;

class YComboRefresher implements Runnable {
    final GageEditorPanel owner;

    YComboRefresher(GageEditorPanel latestOwner) {
        owner = latestOwner;
    }
    
    
    @Override
	public void run() {
        if (owner.closed) {
            return;
        }
        // Read before populateYCombo, so the earlier choice can be restored once the list is
        // rebuilt.
        String selectedItem = (String)owner.yCombo.getSelectedItem();
        owner.populateYCombo();
        owner.yCombo.setSelectedItem(selectedItem);
        // If nothing is selected after restoring, the first entry is selected and recorded
        // instead; for example, a null earlier selection ends on index 0.
        if (owner.yCombo.getSelectedItem() != null) {
            owner.yCombo.setInitialSelection(selectedItem);
        }
        else {
            owner.yCombo.setSelectedIndex(0);
            owner.yCombo.setInitialSelection((String)owner.yCombo.getSelectedItem());
        }
        
    }
    
}
