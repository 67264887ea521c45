/*
 * Relays changes from a sediment model to a SedimentPanel2 editor, with each callback calling one
 * editor update or load method. release detaches from the model and drops the editor. After that
 * every callback throws a NullPointerException on the null editor, which its catch swallows, so
 * late events do nothing.
 */
package hms.gui.basin;

import hms.ParameterValue;
import hms.model.basin.sediment.DepositionLimit;
import hms.model.basin.sediment.ErosionLimit;
import hms.model.basin.sediment.SedimentModel;
import hms.model.basin.sediment.SedimentObserver;

class SedimentItemListener extends SedimentObserver {
    /**
     * Cleared by release, while owner stays set.
     */
    private SedimentPanel2 editor;
    final SedimentPanel2 owner;

    /**
     * owner and editor are separate arguments, and only editor receives the callbacks.
     */
    public SedimentItemListener(SedimentPanel2 latestOwner, SedimentPanel2 latestEditor, SedimentModel m) {
        super(m);
        owner = latestOwner;        
        editor = latestEditor;
    }

    @Override
    public void release() {
        // The superclass release runs first, then the editor reference is dropped.
        super.release();
        editor = null;
    }

    /**
     * The passed value is not used; the event alone triggers the editor update.
     */
    @Override
    public void onFlowRateChanged(ParameterValue value) {
        try {
            editor.updateBedDepthText();
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onErodibilityChanged(ParameterValue value) {
        try {
            editor.updateBedWidthText();
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onLengthSlopeChanged(ParameterValue value) {
        try {
            editor.updateActiveFactorText();
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onCoverChanged(ParameterValue value) {
        try {
            editor.updateAvgTempText();
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onEnabledChanged(boolean enable) {
        try {
            // The temperature method is reloaded before the layout is recomputed.
            editor.loadTemperatureMethod(false);
            editor.updateComponentLayout(false);
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onNameChanged(String value) {
        try {
            editor.loadTemperatureGage(false);
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onRecordChanged(DepositionLimit record) {
        try {
            editor.loadDepositionLimit(false);
        }
        catch (NullPointerException ignoreOne) {
        }
    }

    @Override
    public void onModelChanged(ErosionLimit value) {
        try {
            editor.loadErosionLimit(false);
        }
        catch (NullPointerException ignoreOne) {
        }
    }

}
