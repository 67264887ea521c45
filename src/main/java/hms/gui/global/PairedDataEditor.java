package hms.gui.global;

import hms.Messages;
import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * Listens for diameter percent tables added, removed or renamed in the paired data store and
 * updates the table choices and names of the SedimentLinResReachEditor. Other paired data types are ignored.
 */
class PairedDataEditor extends DataEventAdapter {
    protected SedimentLinResReachEditor target;

    final SedimentLinResReachEditor owner;

    public PairedDataEditor(SedimentLinResReachEditor owner, SedimentLinResReachEditor target, PairedDataStore store) {
        super(store);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        // Later events hit the null target and are dropped by the catch blocks.
        target = null;
    }

    @Override
    public void onRecordAdded(PairedData data) {
        try {
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                target.refreshDiameterChoices();
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onRecordRemoved(PairedData data) {
        try {
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                target.refreshDiameterChoices();
                target.replaceDiameterTable(data.getName(), Messages.getString("Global_SedimentLinResReach_TableNoName"));
            }
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void onRecordChanged(String oldName, PairedData data) {
        try {
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                target.refreshDiameterChoices();
                target.replaceDiameterTable(oldName, data.getName());
            }
        } catch (NullPointerException npe) {
        }
    }
}
