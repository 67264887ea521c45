/*
 * Runnable that selects a given name in the owner's y combo and records it as the initial
 * selection, unless the owner GageEditorPanel is closed.
 */
package hms.gui.basin;

class YComboSelect implements Runnable {
    final GageEditorPanel owner;
    private final String name;
    
    YComboSelect(GageEditorPanel latestOwner, String latestName) {
        owner = latestOwner;
        name = latestName;
    }

    @Override
	public void run() {
         if (owner.closed) {
               return;
           }        
         // A null or empty name selects and records the first entry instead; for example, "" ends
         // on index 0.
         if (name != null && name.length() > 0) {
             owner.yCombo.setSelectedItem(name);
             owner.yCombo.setInitialSelection(name);
         }
         else {
             owner.yCombo.setSelectedIndex(0);
             owner.yCombo.setInitialSelection((String)owner.yCombo.getSelectedItem());
         }
    }

}
