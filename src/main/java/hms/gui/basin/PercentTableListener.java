/*
 * Data-store listener that asks a ClarkTimeAreaPanel to refresh its curve list when a
 * percent-table paired-data record is added, removed or changed. The record's paired-data type is
 * the only test, and records of other types are ignored. After detach clears the panel reference,
 * later events trigger no refresh.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * Listens for events in DataManager
 */
class PercentTableListener extends DataEventAdapter {

    /**
     * Panel to refresh. detach sets it to null, and each handler checks it before use.
     */
    private ClarkTimeAreaPanel panel;
    final ClarkTimeAreaPanel owner;

    //------------------------------------------------------------------------
    // PercentTableListener - constructor
    //------------------------------------------------------------------------
    /**
     * Constructs the listener.
     * @param p the time area panel
     * @param e DataStore
     */
    public PercentTableListener(ClarkTimeAreaPanel clarkTimeAreaPanel2, ClarkTimeAreaPanel p, PairedDataStore e) {
        super(e);
        owner = clarkTimeAreaPanel2;
        panel = p;
    }

    //------------------------------------------------------------------------
    // PercentTableListener - detach
    //------------------------------------------------------------------------
    /**
     * Sets pointer to null.
     */
    @Override
    public void detach() {
        // The superclass detach runs first. The panel is then dropped, so an event that arrives
        // afterwards finds null and does nothing.
        super.detach();
        panel = null;
    }

    //------------------------------------------------------------------------
    // PercentTableListener - onRecordAdded
    //------------------------------------------------------------------------
    /**
     * Calls for refreshing the gui list.
     * @param percentTable
     */
    @Override
    public void onRecordAdded(PairedData percentTable) {
        try {
            // A null record or a null type makes this line throw NullPointerException. The empty
            // catch below swallows it, so that event is ignored.
            if (percentTable.getPairedDataType().equals(PairedDataType.PERCENT_TABLE)) {
                if (panel != null) {
                    panel.refreshLater();
                }
            }
        } catch (NullPointerException npe) {
        }
    }

    //------------------------------------------------------------------------
    // PercentTableListener - onRecordRemoved
    //------------------------------------------------------------------------
    /**
     * Calls for refreshing the gui list.
     * @param percentTable
     */
    @Override
    public void onRecordRemoved(PairedData percentTable) {
        try {
            // Same filter as onRecordAdded: only a percent table leads to a refresh.
            if (percentTable.getPairedDataType().equals(PairedDataType.PERCENT_TABLE)) {
                if (panel != null) {
                    panel.refreshLater();
                }
            }
        } catch (NullPointerException npe) {
        }
    }

    //------------------------------------------------------------------------
    // PercentTableListener - onRecordChanged
    //------------------------------------------------------------------------
    /**
     * Calls for refreshing the gui list.
     * @param percentTable
     */
    @Override
    public void onRecordChanged(String oldName, PairedData percentTable) {
        try {
            // Renames and edits take the same path as additions, and only the record's type
            // decides whether to refresh.
            if (percentTable.getPairedDataType().equals(PairedDataType.PERCENT_TABLE)) {
                if (panel != null) {
                    panel.refreshLater();
                }
            }
        } catch (NullPointerException npe) {
        }
    }
}
