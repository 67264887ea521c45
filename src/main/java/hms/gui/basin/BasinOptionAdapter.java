/*
 * Listens to a basin model and, when the evapotranspiration or snowmelt option changes, asks the
 * SubbasinPanel to redo its component layout; the isNew flag is not read.
 */
package hms.gui.basin;

import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;

class BasinOptionAdapter extends BasinListener {
    private SubbasinPanel panel;
    final SubbasinPanel owner;

    public BasinOptionAdapter(SubbasinPanel owner, SubbasinPanel panel, BasinModel model) {
      super(model);
      this.owner = owner;
      this.panel = panel;
    }
    /** Release resources for garbage collection. */
    @Override
    public void detach() {
      super.detach();
      panel = null;
    }


    @Override
    public void onEvapotranspirationChanged(boolean isNew) {
        try {
            // Both handlers pass false; after detach the null panel makes the call throw, and the
            // catch drops it.
            panel.updateComponentLayout(false);
        } catch (NullPointerException npe) {

        }
    }

    @Override
    public void onSnowMeltChanged(boolean isNew) {
        try {
            panel.updateComponentLayout(false);
        } catch (NullPointerException npe) {

        }
    }
}
