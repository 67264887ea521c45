/*
 * Gives empty handlers for the three temperature-option notices that SteadyStateTrapSediment sends
 * to listeners of this type; subclasses override only the ones they need.
 */
package hms.model.basin.reservoir;

import hms.ParameterValue;

public class VariableTrapListener extends SedimentListener {
    public VariableTrapListener(SteadyStateTrapSediment parent) {
        super(parent);
    }

    public void onTemperatureSettingChanged(ParameterValue temperatureSetting) {}
    public void onUseTemperatureGageChanged(boolean useTemperatureGage) {}
    public void onTemperatureGageNameChanged(String temperatureGageName) {}
}
