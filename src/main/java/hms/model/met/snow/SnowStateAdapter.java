package hms.model.met.snow;

import hms.ParameterValue;
import hms.model.met.VaporPressureCalculationType;

/**
 * Observes an energy budget snow method; each change notice does nothing unless a subclass
 * overrides it. Registers with the method on construction; dispose stops observing.
 */
public class SnowStateAdapter extends SnowTask {
	public SnowStateAdapter(EnergyBudgetSnow snow) {
		super(snow);
	}

	public void dispose() {
		detach();
	}

	public void lapseRateChanged(ParameterValue value) {
	}

	public void indexPrecipitationChanged(ParameterValue value) {
	}

	public void airTemperatureGageChanged(String name) {
	}

	public void airPressureGageChanged(String name) {
	}

	public void windSpeedGageChanged(String name) {
	}

	public void dewPointGageChanged(String name) {
	}

	public void humidityGageChanged(String name) {
	}

	public void vaporPressureTypeChanged(VaporPressureCalculationType value) {
	}
}
