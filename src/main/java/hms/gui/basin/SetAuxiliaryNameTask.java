/*
 * Selects a named auxiliary element in the reservoir panel's combo box and saves it. It falls back
 * to the localized no-auxiliary entry when the name is empty or leaves nothing selected. Nothing
 * happens once the panel is closed.
 */
package hms.gui.basin;

import hms.Messages;

class SetAuxiliaryNameTask implements Runnable {
    final ReservoirEditPanel panel;
    private final String name;
    
    SetAuxiliaryNameTask(ReservoirEditPanel owner, String s) {
        panel = owner;
        name = s;
    } // end constructor
    
    @Override
    public void run() {
        if (panel.closed)
            return;
        // An empty name means no auxiliary element. The name must not be null.
        if (name.length() > 0) {
            panel.auxElementBox.setSelectedItem(name);
            panel.auxElementBox.setSavedItem(name);
            // The name has already been saved at this point, so the fallback overwrites that saved
            // item.
            if (panel.auxElementBox.getSelectedItem() == null) {
                panel.auxElementBox
                    .setSelectedItem(Messages
                        .get("ElementReservoir_No_Auxiliary_Name"));
                panel.auxElementBox
                    .setSavedItem(Messages.get("ElementReservoir_No_Auxiliary_Name"));
            }
        } else {
            panel.auxElementBox.setSelectedItem(Messages
                .get("ElementReservoir_No_Auxiliary_Name"));
            panel.auxElementBox.setSavedItem(Messages
                .get("ElementReservoir_No_Auxiliary_Name"));
        }
    } // public void run(...) ...
} // end SetAuxiliaryNameTask
