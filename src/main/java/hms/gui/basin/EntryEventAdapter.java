/*
 * Forwards ParameterGrid change events to a GridEntryPanel editor. Label and description changes
 * both go to setDescriptionText. A source type change reselects the entry type, and title and path
 * changes refresh the DSS file and path fields. After release clears the editor, each handler's
 * call throws NullPointerException, which is caught and ignored, so late events do nothing.
 */
package hms.gui.basin;

import hms.model.data.DataSourceType;
import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

class EntryEventAdapter extends GridEventListener {
    
    final GridEntryPanel owner;
    private GridEntryPanel editor;
    
    public EntryEventAdapter(GridEntryPanel panel, ParameterGrid g, GridEntryPanel ed) {
        super(g);
        owner = panel;
        editor = ed;
    }
    
    @Override
    public void release() {
        // The superclass release runs before the editor reference is dropped.
        super.release();
        editor = null;
    }
    
    @Override
    public void setLabel(String value) {
        try {
            editor.setDescriptionText(value);
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void setDescription(String value) {
        try {
            editor.setDescriptionText(value);
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void setSourceType(DataSourceType type) {
        try {
            editor.selectEntryType(false);
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void setTitle(String value) {
        try {
            editor.updateDssFileField();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void setPath(String value) {
        try {
            editor.updateDssPathField();
        } catch (NullPointerException npe) {}
    }
}
