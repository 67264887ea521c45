package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * <p>Title: Diameter Table Listener</p>
 *
 * <p>Description: This class listens for changes to diameter
 * tables in the paired data store and updates
 * the panel accordingly
 *
 * @see DeficitConstantPanel
 */
class DiameterTableListener2 extends DataEventAdapter {
    /**
     * A reference to the panel whose tables are monitored as a target
     */
    protected DeficitConstantPanel target;

    /**
     * Creates a new DiameterTableListener2
     * @param target The panel whose tables are monitored as a target
     * @param store The store to which this listener listens
     */
    public DiameterTableListener2(DeficitConstantPanel deficitConstantPanel, DeficitConstantPanel target,
                                 PairedDataStore store) {
    	super(store);
        this.target = target;
    }

    /**
     * Releases resources needed by this listener
     */
    @Override
    public void detach() {
    	super.detach();
        // After detach, the handlers hit a null target, and the caught exception makes them
        // no-ops.
        target = null;
    }

    /**
     * Called when a record is added
     * @param data The new diameter table
     */
    @Override
    public void onRecordAdded(PairedData data) {
        try {
            // Only diameter percent tables affect the panel. Other paired data types are ignored.
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                target.refreshDiameterChoices();
            }
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Called when a record is removed
     * @param data The removed diameter table
     */
    @Override
    public void onRecordRemoved(PairedData data) {
        try {
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                // The diameter choices are refreshed before rows naming the removed table are
                // rewritten.
                target.refreshDiameterChoices();
                // The table is identified by getXRecord. Rows that used it get the same no-name
                // label the row updater shows for a missing paired data name.
                target.replaceDiameterTable(data.getXRecord(), Messages.getString("Global_SedimentFischersReach_TableNoName"));
            }
        } catch (NullPointerException npe) {
        }
    }

    /**
     * Called when a record is renamed
     * @param oldName The old name of the diameter table that has changed
     * @param table Reference to the renamed diameter table
     */
    @Override
    public void onRecordChanged(String oldName, PairedData table) {
        try {
            if (table.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                target.refreshDiameterChoices();
                // Rows still holding oldName are switched to the table's current getXRecord name.
                target.replaceDiameterTable(oldName, table.getXRecord());
            }
        } catch (NullPointerException npe) {
        }
    }
}
