/*
 * Runnable that selects a given name in the owner's z combo and records it as the initial
 * selection, unless the owner GageEditorPanel is closed.
 */
package hms.gui.basin;

class ZComboSelect implements Runnable {
    final GageEditorPanel owner;
    private final String name;

    ZComboSelect(GageEditorPanel latestOwner, String latestName) {
        owner = latestOwner;
        name = latestName;
    }

    @Override
	public void run() {
         if (owner.closed) {
            return;
        }
         // A null or empty name selects and records the first entry instead; for example, null
         // ends on index 0.
         if (name != null && name.length() > 0) {
             owner.zCombo.setSelectedItem(name);
             owner.zCombo.setInitialSelection(name);
         }
         else {
             owner.zCombo.setSelectedIndex(0);
             owner.zCombo.setInitialSelection((String)owner.zCombo.getSelectedItem());
         }
    }

}
