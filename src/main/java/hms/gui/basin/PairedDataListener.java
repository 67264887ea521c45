package hms.gui.basin;

import hms.model.data.DataEventAdapter;
import hms.model.data.PairedData;
import hms.model.data.PairedDataStore;
import hms.model.data.PairedDataType;

/**
 * PairedDataListener.java
 */
class PairedDataListener extends DataEventAdapter {

    private GridTempIndexPanel model;
    final GridTempIndexPanel owner;

    /**
     * Class constructor
     */
    public PairedDataListener(GridTempIndexPanel outerPanel, GridTempIndexPanel gui, PairedDataStore model) {
        super(model);
        this.owner = outerPanel;
        this.model = gui;
    }

    @Override
    public void detach()  {
        super.detach();
        // After release the null panel reference turns every event into a swallowed
        // NullPointerException.
        model = null;
    }

    //------------------------------------------------//
    // Specific event overrides
    //------------------------------------------------//

    @Override
    public void onRecordAdded(PairedData m) {

        try  {

            if (m.getType().equals(PairedDataType.ATI_COLDRATE)) {
                model.refreshCcFuncList();
            } else if (m.getType().equals(PairedDataType.ATI_MELTRATE)) {
                model.refreshDryFuncList();
            } else if (m.getType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                model.refreshGroundPatternList();
            } else if (m.getType().equals(PairedDataType.PERCENT_PATTERN)) {
                model.refreshDryPatternList();
            }

        } catch (NullPointerException npe) {

        }

    }

    /**
     * Uses the same type-to-reload mapping as onPairedAdded; keep all three handlers in step.
     */
    @Override
    public void onRecordRemoved(PairedData m) {

        try  {

            if (m.getType().equals(PairedDataType.ATI_COLDRATE)) {
                model.refreshCcFuncList();
            } else if (m.getType().equals(PairedDataType.ATI_MELTRATE)) {
                model.refreshDryFuncList();
            } else if (m.getType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                model.refreshGroundPatternList();
            } else if (m.getType().equals(PairedDataType.PERCENT_PATTERN)) {
                model.refreshDryPatternList();
            }

        } catch (NullPointerException npe) {

        }

    }

    /**
     * A rename dispatches on the current type only; oldName is not used.
     */
    @Override
    public void onRecordChanged(String oldName, PairedData m) {

        try  {

            if (m.getType().equals(PairedDataType.ATI_COLDRATE)) {
                model.refreshCcFuncList();
            } else if (m.getType().equals(PairedDataType.ATI_MELTRATE)) {
                model.refreshDryFuncList();
            } else if (m.getType().equals(PairedDataType.GROUNDMELT_PATTERN)) {
                model.refreshGroundPatternList();
            } else if (m.getType().equals(PairedDataType.PERCENT_PATTERN)) {
                model.refreshDryPatternList();
            }

        } catch (NullPointerException npe) {

        }

    }

}
