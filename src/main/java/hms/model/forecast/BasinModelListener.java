/*
 * Keeps a Forecast in step with its basin model. Element updates, creations and pair changes make
 * the forecast fire a basin-changed notice and clear its cached basins, and reservoir elements
 * also get a matching forecast reservoir. Zone configuration renames and removals are carried into
 * the forecast's four zone-name settings, and detached elements make it rebuild its blending
 * elements. Every handler catches NullPointerException, so once detach has cleared the forecast
 * reference, events are silently ignored.
 */
package hms.model.forecast;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.ReservoirElement;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.DataUtil;

class BasinModelListener extends BasinListener {
	private Forecast forecast;
	
	BasinModelListener(BasinModel model, Forecast forecast) {
		super(model);
		this.forecast = forecast;
	}
	
	@Override
	public void detach() {
		super.detach();
		this.forecast = null;
	}

	@Override
	public void onElementUpdated(BasinComponent component) {
		try {
			this.forecast.fireBasinChanged();
			this.forecast.clearBasins();
			// A reservoir is added only when the forecast has none by that name, so repeated
			// updates to the same element add it once.
			if (component instanceof ReservoirElement) {
				ReservoirElement res = (ReservoirElement) component;
				if (forecast.getReservoir(res.getName()) == null)
					forecast.addReservoir(forecast.createReservoir(res));
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onElementCreated(BasinComponent component) {
		try {
			this.forecast.fireBasinChanged();
			this.forecast.clearBasins();
			// Creation adds a forecast reservoir directly, with no lookup by name first.
			if (component instanceof ReservoirElement) {
                this.forecast.addReservoir(this.forecast.createReservoir((ReservoirElement) component));
            }
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onPairChanged(String oldName, String newName) {
		try {
			this.forecast.fireBasinChanged();
			this.forecast.clearBasins();
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onConfigurationAdded(ZoneConfiguration configuration) {
		try {
			this.forecast.fireBasinChanged();
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onConfigurationRenamed(String oldName, String newName) {
		try {
			this.forecast.fireBasinChanged();
			// Each of the four zone names is checked on its own, so a configuration used for both
			// loss rate and transform has both names renamed.
			if (DataUtil.getNameComparator().equals(oldName, this.forecast.getLossRateZoneName())) {
                this.forecast.setLossRateZoneName(newName);
            }

            if (DataUtil.getNameComparator().equals(oldName, this.forecast.getTransformZoneName())) {
                this.forecast.setTransformZoneName(newName);
            }

            if (DataUtil.getNameComparator().equals(oldName, this.forecast.getBaseflowZoneName())) {
                this.forecast.setBaseflowZoneName(newName);
            }

            if (DataUtil.getNameComparator().equals(oldName, this.forecast.getRoutingZoneName())) {
                this.forecast.setRoutingZoneName(newName);
            }
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onConfigurationRemoved(ZoneConfiguration configuration) {
		try {
			this.forecast.fireBasinChanged();
			// A removed configuration leaves every category that used it with an empty zone name.
			if (DataUtil.getNameComparator().equals(configuration.getName(), this.forecast.getLossRateZoneName())) {
                this.forecast.setLossRateZoneName("");
            }

            if (DataUtil.getNameComparator().equals(configuration.getName(), this.forecast.getTransformZoneName())) {
                this.forecast.setTransformZoneName("");
            }

            if (DataUtil.getNameComparator().equals(configuration.getName(), this.forecast.getBaseflowZoneName())) {
                this.forecast.setBaseflowZoneName("");
            }

            if (DataUtil.getNameComparator().equals(configuration.getName(), this.forecast.getRoutingZoneName())) {
                this.forecast.setRoutingZoneName("");
            }
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void onElementDetached(BasinComponent component) {
		try {
			// Detaching an element only rebuilds the blending elements; no basin-changed notice is
			// fired and no basins are cleared.
			this.forecast.buildBlendingElements();
		} catch (NullPointerException ignored) {
		}
	}
}
