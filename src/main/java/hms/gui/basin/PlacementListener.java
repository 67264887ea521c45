package hms.gui.basin;

import hms.model.ModelListener2;
import hms.model.ProgramSettings;

/**
 * Follows the latitude/longitude display setting of the program: a new display mode changes
 * which meridian fields the MetPanel shows. After detach the panel is null and late events are
 * ignored.
 */
class PlacementListener extends ModelListener2
{
    private MetPanel panel;
    final MetPanel owner;

    public PlacementListener(MetPanel owner, MetPanel panel, ProgramSettings settings)
    {
        super(settings);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    /** The program reports its latitude/longitude display index here. */
    @Override
    public void onIndexChanged(int mode)
    {
        try {
            panel.setMode(mode);
            panel.setFieldsVisible(false);
            panel.refresh();
        }
        catch (NullPointerException npe) {
        }
    }
}
