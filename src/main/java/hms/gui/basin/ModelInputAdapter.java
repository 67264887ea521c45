/*
 * On an index change from the program settings, sets the SubbasinPanel's coordinate mode to the
 * given units, redisplays the owner element's latitude and longitude, and redoes the layout with
 * false; after detach the null panel throws and the catch drops it.
 */
package hms.gui.basin;

import hms.model.ProgramSettings;
import hms.model.ModelListener2;

class ModelInputAdapter extends ModelListener2 {
    private SubbasinPanel panel;
    final SubbasinPanel owner;

    public ModelInputAdapter(SubbasinPanel owner, SubbasinPanel panel, ProgramSettings model) {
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

    // changed lat/lon units
    @Override
    public void onIndexChanged(int units) {
        try {
            panel.setCoordMode(units);
            panel.showLatLon(owner.element.getLatitude(), owner.element.getLongitude());
            panel.updateComponentLayout(false);
        } catch (NullPointerException npe) {

        }
    }
}
