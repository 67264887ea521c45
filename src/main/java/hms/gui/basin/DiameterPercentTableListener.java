/*
 * Paired-data store listener that asks a SedimentPanel to reset through scheduleReset whenever a
 * diameter-percent table is added, removed or changed. Records of any other paired-data type are
 * ignored. detach ends the store subscription through the superclass and then drops the target, so
 * events delivered afterwards do nothing.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

class DiameterPercentTableListener extends DataEventAdapter {
    final SedimentPanel owner;
    /**
     * Set to null by detach; each handler checks it before calling the panel.
     */
    private SedimentPanel target;

    public DiameterPercentTableListener(SedimentPanel owner, SedimentPanel target, PairedDataStore store) {
        super(store);
        this.owner = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        this.target = null;
    }

    @Override
    public void onRecordAdded(PairedData data) {
        try {
            // The type check comes first, so a non-matching record never reads target. A
            // NullPointerException, such as from data or its type being null, is swallowed.
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE) && this.target != null) {
                this.target.scheduleReset();
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onRecordRemoved(PairedData data) {
        try {
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE) && this.target != null) {
                this.target.scheduleReset();
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onRecordChanged(String objName, PairedData data) {
        try {
            // objName is not read; only the record's type decides whether the panel resets.
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE) && this.target != null) {
                this.target.scheduleReset();
            }
        } catch (NullPointerException e) {
            ;
        }

    }
}
