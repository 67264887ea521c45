/*
 * Runnable that, unless the grid panel is closed, sets the entry-type combo from a data source
 * type. It sets both the selection and the saved item.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.data.DataSourceType;

class EntryTypeTask implements Runnable {
    
    final GridEntryPanel owner;
    
    private final DataSourceType type;
    
    EntryTypeTask(GridEntryPanel p, DataSourceType t) {
        owner = p;
        type = t;
    }
    
    @Override
    public void run() {
        if (owner.closed) {
            return;
        }
        // Only MODIFIABLE_DSS maps to the Multiple entry. Every other type, such as EXTERNAL_DSS,
        // maps to External.
        if (type.equals(DataSourceType.MODIFIABLE_DSS)) {
            owner.entryTypeCombo.setSelectedItem(Messages.getString("Grid_EntryType_Multiple"));
            owner.entryTypeCombo.setSavedItem(Messages.getString("Grid_EntryType_Multiple"));
        } else {
            owner.entryTypeCombo.setSelectedItem(Messages.getString("Grid_EntryType_External"));
            owner.entryTypeCombo.setSavedItem(Messages.getString("Grid_EntryType_External"));
        }
    }
}
