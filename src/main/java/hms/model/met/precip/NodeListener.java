package hms.model.met.precip;

import hms.ParameterValue;
import hms.model.data.Coordinate;

/**
 * base class for listeners that are notified when a gage node changes.
 */
public class NodeListener {

    protected PrecipGage node;

    /**
     * Constructing a listener subscribes it to source, which must not be null.
     */
    public NodeListener(PrecipGage source) {
        node = source;
        node.addListener(this);
    }

    public void unregister() {

        // On a repeated call node is null and the NullPointerException is caught, so the call does
        // nothing.
        try {
            node.removeListener(this);
            node = null;
        } catch (NullPointerException e) {
            // anything here is cleaned up already.
        }
    }

    public void onLocationChanged(Coordinate oldLat, Coordinate newLat) {
        // do nothing in the base version.
    }

    public void onIndexChanged(ParameterValue value) {
        // do nothing in the base version.
    }

    public void onWeightChanged(ParameterValue value) {
        // do nothing in the base version.
    }
}
