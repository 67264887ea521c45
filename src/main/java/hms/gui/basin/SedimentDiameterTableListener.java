/*
 * Paired-data store listener that calls refreshDisplay on a SedimentInputPanel whenever a
 * diameter-percent table is added, removed or changed. Records of any other paired-data type are
 * ignored. detach ends the store subscription through the superclass and then clears the target,
 * after which the handlers skip the call.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

class SedimentDiameterTableListener extends DataEventAdapter {
    final SedimentInputPanel owner;
    /**
     * Cleared by detach; owner keeps its reference, but only target is called.
     */
    private SedimentInputPanel target;

    public SedimentDiameterTableListener(SedimentInputPanel owner, SedimentInputPanel target, PairedDataStore store) {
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
            // Records of other types fail the first test and never touch target. A
            // NullPointerException, such as from data or its type being null, is swallowed.
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE) && this.target != null) {
                this.target.refreshDisplay();
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onRecordRemoved(PairedData data) {
        try {
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE) && this.target != null) {
                this.target.refreshDisplay();
            }
        } catch (NullPointerException e) {
            ;
        }

    }

    @Override
    public void onRecordChanged(String objName, PairedData data) {
        try {
            // objName is not read; the record's type alone decides whether the display refreshes.
            if (data.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE) && this.target != null) {
                this.target.refreshDisplay();
            }
        } catch (NullPointerException e) {
            ;
        }

    }
}
