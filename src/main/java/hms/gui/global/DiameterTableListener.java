/*
 * Keeps a MusleErosionEditor in step with a PairedDataStore: when a diameter-percent table is
 * added, removed or renamed, the editor's table choices are rebuilt and cells naming that table
 * are rewritten. Records of any other type are ignored.
 */
package hms.gui.global;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;
import hms.Messages;

class DiameterTableListener extends DataEventAdapter {

    protected MusleErosionEditor panel;
    final MusleErosionEditor owner;

    public DiameterTableListener(MusleErosionEditor musleerosioneditor, MusleErosionEditor musleerosioneditor1, PairedDataStore paireddatastore) {
        super(paireddatastore);
        owner = musleerosioneditor;
        panel = musleerosioneditor1;
    }

    @Override
    public void detach() {
        super.detach();
        panel = null;
    }

    @Override
    public void onRecordAdded(PairedData paireddata) {
        // A NullPointerException from a null record, a null type or a cleared panel is caught and
        // dropped, so the event then does nothing.
        try {
            if (paireddata.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                panel.refreshDiameterTableOptions();
            }
        } catch (NullPointerException nullpointerexception) {
        }
    }

    @Override
    public void onRecordRemoved(PairedData paireddata) {
        try {
            if (paireddata.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                panel.refreshDiameterTableOptions();
                // Cells that named the removed table, identified by its getXRecord() value, get
                // the localized no-name label.
                panel.replaceTableName(paireddata.getXRecord(), Messages.getString("Global_ErosionMuscle_TableNoName"));
            }
        } catch (NullPointerException nullpointerexception) {
        }
    }

    @Override
    public void onRecordChanged(String s, PairedData paireddata) {
        try {
            if (paireddata.getPairedDataType().equals(PairedDataType.DIAMETER_PERCENT_TABLE)) {
                panel.refreshDiameterTableOptions();
                // Cells holding the name passed as s are given the record's current getXRecord()
                // value.
                panel.replaceTableName(s, paireddata.getXRecord());
            }
        } catch (NullPointerException nullpointerexception) {
        }
    }

}
