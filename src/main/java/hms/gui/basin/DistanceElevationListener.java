/*
 * Attached to a PairedDataStore through the base constructor. Records whose type is not
 * DISTANCE_ELEVATION_TABLE are ignored. Once detach nulls panel, each handler's call throws
 * NullPointerException inside its try, so events after detaching do nothing.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * Refreshes the editor's table list whenever a distance-elevation table event arrives.
 */
class DistanceElevationListener extends DataEventAdapter {
    public DistanceElevationListener(ShapeEditorBase shapeEditorbase, ShapeEditorBase shapeEditPanel, PairedDataStore pairedDataStore) {
        super(pairedDataStore);
        owner = shapeEditorbase;
        panel = shapeEditPanel;
    }

    final ShapeEditorBase owner;
    /**
     * Cleared by detach; the final owner reference is kept.
     */
    protected ShapeEditorBase panel;

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onRecordAdded(PairedData pairedData) {
        try {
            // A null record or a null type also ends in the caught NullPointerException, so
            // nothing is refreshed.
            if (pairedData.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
                panel.refreshTableList();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onRecordRemoved(PairedData pairedData) {
        try {
            if (pairedData.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
                panel.refreshTableList();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onRecordChanged(String s, PairedData pairedData) {
        try {
            if (pairedData.getPairedDataType().equals(PairedDataType.DISTANCE_ELEVATION_TABLE)) {
                panel.refreshTableList();
            }
        } catch (NullPointerException npe) {
        }
    }
}
