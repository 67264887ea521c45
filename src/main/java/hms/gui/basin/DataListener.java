/*
 * Forwards gage-set events to a PrecipGagesPanel: each gage add, remove, rename, change or update
 * calls the panel's refresh, which queues a table reload. After detach the panel reference is
 * null, so an event that still arrives throws a NullPointerException, and each handler catches and
 * ignores it.
 */
package hms.gui.basin;

import hms.model.data.DataSetListener;
import hms.model.data.GageSet;
import hms.model.data.SortableItem;

//
// Listens for data model changes and refreshes the panel.
//
class NTDSDataListener extends DataSetListener {
    
    private PrecipGagesPanel panel;  
    final PrecipGagesPanel owner;
    
    public NTDSDataListener(PrecipGagesPanel owner, PrecipGagesPanel panel, GageSet model) {
        
        super(model);
        this.owner = owner;
        
        this.panel = panel;
    }
    
    @Override
    public void detach() {
        
        super.detach();
        // The panel is cleared after the superclass detach, so an event that still arrives cannot
        // reach the panel once release or commitEdits has detached this listener.
        this.panel = null;
        
    }
    
    @Override
    public void onGageRemoved(SortableItem item) {
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not important; not open.
        }
    }
    
    @Override
    public void onGageAdded(SortableItem item) {
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not important; not open.
        }
    }
    
    @Override
    public void onGageRenamed(String oldName, String newName) {
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not important; not open.
        }
    }
    
    @Override
    public void onGageChanged(SortableItem item) {
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not important; not open.
        }
    }
    
    @Override
    public void onGageUpdated(SortableItem item) {
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not important; not open.
        }
    }   
    
}
