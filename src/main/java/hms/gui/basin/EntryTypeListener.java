/*
 * Maps TimeSeriesGage events onto a GageTablePanel editor. Header and label updates are queued
 * through the editor's *Later methods, and table contents are reloaded through refresh.
 * Precipitation-parameter and count changes also recompute the edit state from the record's data
 * source type. Every handler swallows NullPointerException, so events that arrive after release
 * has nulled the editor are ignored.
 */
package hms.gui.basin;

import hms.model.data.AbstractGageListener;
import hms.model.data.DataSourceType;
import hms.model.data.TimeSeriesGage;
import hms.model.met.precip.PrecipKind;

class EntryTypeListener extends AbstractGageListener {
    
    final GageTablePanel owner;
    private GageTablePanel editor;
    
    public EntryTypeListener(GageTablePanel panel, GageTablePanel ed, TimeSeriesGage g) {
        super(g);
        owner = panel;
        editor = ed;
    }
    
    @Override
    public void release() {
        super.release();
        // Clearing editor is what turns later handler calls into caught NullPointerExceptions
        // instead of updates.
        editor = null;
    }
    
    @Override
    public void onPrecipParameters(PrecipKind kind) {
        try {
            editor.updateHeadersLater();
            // The edit flag is false only for MANUAL_ENTRY and true for every other source type.
            // For example, EXTERNAL_DSS gives updateEditState(true).
            boolean edit = true;
            if (getRecord().getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
                edit = false;
            }
            editor.updateEditState(edit);
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onSourceType(DataSourceType type) {
        try {
            // Gages are reloaded before refresh, so the refreshed view uses the new source type's
            // gages.
            editor.reloadGages();
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onCount(int count) {
        try {
            editor.updateLabelsLater();
            // Same rule as for precipitation parameters, but labels are refreshed instead of
            // headers, because the count changed.
            boolean edit = true;
            if (getRecord().getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
                edit = false;
            }
            editor.updateEditState(edit);
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onIndex(int index) {
        try {
            editor.updateHeadersLater();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onCleared() {
        try {
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onSource(String source) {
        try {
            editor.updateHeadersLater();
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onUnits(String units) {
        try {
            editor.updateHeadersLater();
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
    
    @Override
    public void onSourceAndName(String source, String name) {
        try {
            editor.updateHeadersLater();
            editor.refresh();
        } catch (NullPointerException npe) {}
    }
}
