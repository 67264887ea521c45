/*
 * Reacts to project changes for a Forecast: when the changed compute run has the forecast's
 * compute type and name, the basin components are revalidated; otherwise the forecast is written
 * to its default file and its basin model released.
 */
package hms.model.forecast;

import hms.model.data.DataUtil;
import hms.model.data.DataSubscriber;
import hms.model.project.ComputeRun;

class ProjectListener extends DataSubscriber {
	private Forecast forecast;
	
	public ProjectListener(Forecast forecast) {
		this.forecast = forecast;
	}
	
	@Override
	public void unregister() {
		super.unregister();
		this.forecast = null;
	}
	
	@Override
	public void onProjectChanged(final ComputeRun computeRun, final Class clazz) {
		try {
			// A null run also takes the write-and-release branch.
			if (computeRun != null && computeRun.getComputeType().equals(this.forecast.getComputeType())) {
				if (DataUtil.getNameComparator().equals(computeRun.getName(), this.forecast.getName())) {
					this.forecast.validateBasinComponents();
				} else {
					this.forecast.writeToDefaultFile(false);
					this.forecast.releaseBasinModel();
				}
			} else {
				this.forecast.writeToDefaultFile(false);
				this.forecast.releaseBasinModel();
			}
		} catch (NullPointerException ignore) {
		}
	}
}
