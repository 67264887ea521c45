package hms.gui.basin;

import hms.model.data.Coordinate;
import hms.model.met.radiation.FaoRadiationMethod;
import hms.model.met.radiation.RadiationDataListener;

/**
 * Refreshes the meridian fields of a MetPanel when the FAO radiation method reports a new
 * meridian. After detach the panel is null and late events are ignored.
 */
class MeridianListener extends RadiationDataListener
{
    private MetPanel panel;
    final MetPanel owner;

    public MeridianListener(MetPanel owner, MetPanel panel, FaoRadiationMethod radiation)
    {
        super(radiation);
        this.owner = owner;
        this.panel = panel;
    }

    @Override
    public void detach()
    {
        super.detach();
        panel = null;
    }

    @Override
    public void onSeriesChanged(Coordinate coordinate)
    {
        try {
            panel.refresh();
        }
        catch (NullPointerException npe) {
        }
    }
}
