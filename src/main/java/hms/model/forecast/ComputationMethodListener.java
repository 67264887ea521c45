/*
 * Watches one zone configuration and tells the Forecast which computation categories are affected
 * when its zones change. For each event the configuration's name is compared with the forecast's
 * loss rate, transform, baseflow and routing zone names, and every matching category gets a
 * category-changed notice. Zone additions and removals also call the matching updateHas method
 * with true, and a removal first has the forecast reconcile its zones against the configuration's
 * model. A NullPointerException after dispose has cleared the forecast is caught and ignored.
 */
package hms.model.forecast;

import hms.model.ComputationMethodCategory;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.basin.ZoneConfigurationObserver;
import hms.model.data.DataUtil;

class ComputationMethodListener extends ZoneConfigurationObserver {
	private Forecast forecast;
	
	ComputationMethodListener(ZoneConfiguration configuration, Forecast forecast) {
		super(configuration);
		this.forecast = forecast;
	}
	
	@Override
	public void dispose() {
		super.dispose();
		this.forecast = null;
	}
	
	@Override
	public void zoneAdded(Zone newZone) {
		try {
			String lossRateZone = this.forecast.getLossRateZoneName();
			// The match uses DataUtil's name comparator, the same rule the other listeners use for
			// zone names.
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), lossRateZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.LOSS_RATE);
				this.forecast.updateHasLossRate(true);
			}
			
			String transformZone = this.forecast.getTransformZoneName();
			// The checks are independent, not else-if: a configuration serving both loss rate and
			// transform fires both LOSS_RATE and TRANSFORM.
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), transformZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.TRANSFORM);
				this.forecast.updateHasTransform(true);
			}
			
			String baseflowZone = this.forecast.getBaseflowZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), baseflowZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.BASEFLOW);
				this.forecast.updateHasBaseflow(true);
			}
			
			String routingZone = this.forecast.getRoutingZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), routingZone)) {
				// Routing is reported under the CHANNEL_ROUTE category.
				this.forecast.fireCategoryChanged(ComputationMethodCategory.CHANNEL_ROUTE);
				this.forecast.updateHasRouting(true);
			}
		} catch (NullPointerException ignored) {
		}
	}
	
	@Override
	public void zoneRemoved(Zone oldZone) {
		try {
			// This runs before any category notice, so the notices fire only after the forecast
			// has reconciled its zones against the configuration's model.
			this.forecast.reconcileZones(this.configuration.getModel());
			String lossRateZone = this.forecast.getLossRateZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), lossRateZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.LOSS_RATE);
				this.forecast.updateHasLossRate(true);
			}

			String transformZone = this.forecast.getTransformZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), transformZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.TRANSFORM);
				this.forecast.updateHasTransform(true);
			}

			String baseflowZone = this.forecast.getBaseflowZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), baseflowZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.BASEFLOW);
				this.forecast.updateHasBaseflow(true);
			}
			
			String routingZone = this.forecast.getRoutingZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), routingZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.CHANNEL_ROUTE);
				this.forecast.updateHasRouting(true);
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void zoneRenamed(String oldName, String newName) {
		try {
			// A zone rename only fires notices; unlike add and remove, no updateHas method is
			// called.
			String lossRateZone = this.forecast.getLossRateZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), lossRateZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.LOSS_RATE);
			}

			String transformZone = this.forecast.getTransformZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), transformZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.TRANSFORM);
			}

			String baseflowZone = this.forecast.getBaseflowZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), baseflowZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.BASEFLOW);
			}
			
			String routingZone = this.forecast.getRoutingZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), routingZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.CHANNEL_ROUTE);
			}
		} catch (NullPointerException ignored) {
		}
	}

	@Override
	public void zoneChanged(Zone changedZone) {
		try {
			// A change inside a zone is handled like a rename: a notice for each matching category
			// and nothing else.
			String lossRateZone = this.forecast.getLossRateZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), lossRateZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.LOSS_RATE);
			}

			String transformZone = this.forecast.getTransformZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), transformZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.TRANSFORM);
			}

			String baseflowZone = this.forecast.getBaseflowZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), baseflowZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.BASEFLOW);
			}
			
			String routingZone = this.forecast.getRoutingZoneName();
			if (DataUtil.getNameComparator().equals(this.configuration.getName(), routingZone)) {
				this.forecast.fireCategoryChanged(ComputationMethodCategory.CHANNEL_ROUTE);
			}
		} catch (NullPointerException ignored) {
		}
	}
}
