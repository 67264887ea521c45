package hms.gui.basin;

import hms.model.met.precip.WeightedGagesListener;
import hms.model.met.precip.WeightedGagesPrecip;

class GageStateListener extends WeightedGagesListener {
    
    private PrecipGagesPanel panel;
    final PrecipGagesPanel owner;
    
    public GageStateListener(PrecipGagesPanel owner, PrecipGagesPanel panel, WeightedGagesPrecip model) {
        
        super(model);
        this.owner = owner;
        
        this.panel = panel;
    }
    
    /**
     * After release the panel is null. A later callback then throws NullPointerException, which
     * setUseIndexing catches and ignores.
     */
    @Override
    public void detach() {
        
        super.detach();
        this.panel = null;
        
    }
    
    @Override
    public void setUseIndexing(boolean flag) {
        
        // this called so that columns will be displayed properly
        // not done in refresh but in rebuild
        
        try {
            this.panel.rebuildTable();
        } catch (NullPointerException e) {
            // not important; not open.
        }
    }
    
}
