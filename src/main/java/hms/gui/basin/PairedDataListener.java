/*
 * Listens to a PairedDataStore and asks a GridTempIndexPanel to rebuild the list that matches the
 * paired data type of any added, removed or changed record. All three handlers share one dispatch.
 * ATI_COLDRATE goes to refreshCcFuncList, ATI_MELTRATE to refreshDryFuncList, GROUNDMELT_PATTERN
 * to refreshGroundPatternList and PERCENT_PATTERN to refreshDryPatternList; any other type is
 * ignored. Once detach has cleared the panel reference, each event ends in a NullPointerException
 * that is caught and ignored.
 */
package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * PairedDataListener.java
 */
class PairedDataListener extends DataEventAdapter {

    /**
     * This is the target of every refresh call; detach sets it to null, while owner keeps its
     * reference.
     */
    private GridTempIndexPanel panel;
    final GridTempIndexPanel owner;

    /**
     * Class constructor
     */
    public PairedDataListener(GridTempIndexPanel outerPanel, GridTempIndexPanel panel, PairedDataStore model) {
        super(model);
        this.owner = outerPanel;
        this.panel = panel;
    }

    /**
     * The adapter's detach runs first, then the panel is dropped so that any event still delivered
     * does nothing.
     */
    @Override
    public void detach()  {
        super.detach();
        panel = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onRecordAdded(PairedData m) {

        try  {

            if (m.getType().equals(PairedDataType.ATI_COLDRATE)) {
                panel.refreshCcFuncList();
            } else if (m.getType().equals(PairedDataType.ATI_MELTRATE)) {
                panel.refreshDryFuncList();
            } else if (m.getType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                panel.refreshGroundPatternList();
            } else if (m.getType().equals(PairedDataType.PERCENT_PATTERN)) {
                panel.refreshDryPatternList();
            }

        } catch (NullPointerException npe) {

        }

    }

    @Override
    public void onRecordRemoved(PairedData m) {

        try  {

            if (m.getType().equals(PairedDataType.ATI_COLDRATE)) {
                panel.refreshCcFuncList();
            } else if (m.getType().equals(PairedDataType.ATI_MELTRATE)) {
                panel.refreshDryFuncList();
            } else if (m.getType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                panel.refreshGroundPatternList();
            } else if (m.getType().equals(PairedDataType.PERCENT_PATTERN)) {
                panel.refreshDryPatternList();
            }

        } catch (NullPointerException npe) {

        }

    }

    /**
     * oldName is not read here; only the record's current type picks the list to refresh.
     */
    @Override
    public void onRecordChanged(String oldName, PairedData m) {

        try  {

            if (m.getType().equals(PairedDataType.ATI_COLDRATE)) {
                panel.refreshCcFuncList();
            } else if (m.getType().equals(PairedDataType.ATI_MELTRATE)) {
                panel.refreshDryFuncList();
            } else if (m.getType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                panel.refreshGroundPatternList();
            } else if (m.getType().equals(PairedDataType.PERCENT_PATTERN)) {
                panel.refreshDryPatternList();
            }

        } catch (NullPointerException npe) {

        }

    }

}
