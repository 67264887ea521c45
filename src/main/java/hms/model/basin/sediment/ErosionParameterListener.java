/*
 * Supplies empty callbacks for each MUSLE parameter change; MusleErosion calls them on every
 * registered listener of this type, and subclasses override only the ones they need.
 */
package hms.model.basin.sediment;

import hms.ParameterValue;

public class ErosionParameterListener extends MethodListener {
    public ErosionParameterListener(MusleErosion parent) {
        super(parent);
    }

    public void onFlowRateThresholdChanged(ParameterValue flowRateThreshold) {}
    public void onLengthSlopeChanged(ParameterValue lengthSlopeFactor) {}
    public void onSoilErodibilityChanged(ParameterValue soilErodibility) {}
    public void onCoverManagementChanged(ParameterValue coverManagementFactor) {}
    public void onErosionControlChanged(ParameterValue erosionControlFactor) {}
}
