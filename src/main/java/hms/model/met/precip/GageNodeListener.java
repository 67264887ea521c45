package hms.model.met.precip;

import hms.ParameterValue;
import hms.model.data.Coordinate;

/**
 * class for monitoring a gage node for changes and notifying the owning series as they are made.
 */
class GageNodeListener extends NodeListener {

    /**
     * addNode passes the same series as both series and owner. All callbacks go to owner.
     */
    final GageSeries series;
    /**
     * the series notified of the changes.
     */
    private GageSeries owner;

    /**
     * @param aNode
     */
    public GageNodeListener(GageSeries series, PrecipGage aNode, GageSeries theOwner) {
        super(aNode);
        this.series = series;
        owner = theOwner;
    }

    /**
     * @see hms.model.met.precip.NodeListener#unregister()
     */
    @Override
    public void unregister() {

        // The node drops this listener first, and then owner is cleared.
        super.unregister();
        owner = null;
    }

    /**
     * @see hms.model.met.precip.NodeListener#onLocationChanged(hms.model.data.Coordinate, hms.model.data.Coordinate)
     */
    @Override
    public void onLocationChanged(Coordinate oldLat, Coordinate newLat) {
        // Location, index and weight changes all reach the series as the same nodeChanged event.
        owner.fireNodeChanged(node);
    }

    /**
     * @see hms.model.met.precip.NodeListener#onIndexChanged(hms.ParameterValue)
     */
    @Override
    public void onIndexChanged(ParameterValue value) {
        owner.fireNodeChanged(node);
    }

    /**
     * @see hms.model.met.precip.NodeListener#onWeightChanged(hms.ParameterValue)
     */
    @Override
    public void onWeightChanged(ParameterValue value) {
        owner.fireNodeChanged(node);
    }
}
