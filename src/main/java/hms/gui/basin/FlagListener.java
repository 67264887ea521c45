/*
 * Watches weighted-gages precipitation settings and refreshes the target GageTablePanel when the
 * indexing or depth-override flag is set. The flag values passed in are not read. After detach
 * clears target, each refresh ends in a NullPointerException that is caught.
 */
package hms.gui.basin;

import hms.model.met.precip.WeightedGagesListener;
import hms.model.met.precip.WeightedGagesPrecip;

// Refreshes the panel settings on changes; calls after detach are ignored.
class FlagListener extends WeightedGagesListener {
    final GageTablePanel outer;
    private GageTablePanel target;

    public FlagListener(GageTablePanel owner, GageTablePanel target, WeightedGagesPrecip model) {
        super(model);
        this.outer = owner;
        this.target = target;
    }

    @Override
    public void detach() {
        super.detach();
        target = null;
    }

    @Override
    public void setUseIndexing(boolean flag) {
        try {
            target.refresh();
        } catch (NullPointerException npe) {
        }
    }

    @Override
    public void setAllowDepthOverride(boolean flag) {
        try {
            target.refresh();
        } catch (NullPointerException npe) {
        }
    }
}
