package hms.gui.basin;

import hms.model.met.precip.GageWeights;
import hms.model.met.precip.WeightedGagesMethod;
import hms.model.met.precip.WeightedGagesObserver;

//
// Listens for subbasin model changes.
// Used to update dialog display when other editors change
// the subbasin values.
//
class SubbasinListener2 extends WeightedGagesObserver {
    
    /**
     * Nulled by detach. A later callback then throws NullPointerException, which is caught, so the
     * callback does nothing.
     */
    private SubbasinWeightsPanel panel;
    final SubbasinWeightsPanel owner;
    
    public SubbasinListener2(SubbasinWeightsPanel owner, SubbasinWeightsPanel panel, WeightedGagesMethod subbasin) {
        super(subbasin);
        this.owner = owner;
        
        this.panel = panel;
    }
    
    @Override
    public void detach() {
        super.detach();
        this.panel = null;
    }
    
    @Override
    public void onGageChanged(GageWeights g, boolean added) {
        
        // Both changed and added gages lead to a full refresh; the added flag is not used.
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not an issue
        }
    }
    
    @Override
    public void onGageAdded(GageWeights g) {
        
        try {
            this.panel.refresh();
        } catch (NullPointerException e) {
            // not an issue
        }
    }
}
