/*
 * Refreshes the owner frame only when the category of its currently selected method equals the
 * category captured at construction, so an update queued for another category does nothing.
 */
package hms.gui.forecast;

import hms.model.ComputationMethodCategory;

class CategoryChangeUpdater
implements Runnable {
    final ForecastParamFrame owner;
    private final ComputationMethodCategory category;

    CategoryChangeUpdater(ForecastParamFrame forecastParamFrame, ComputationMethodCategory computationMethodCategory) {
        this.owner = forecastParamFrame;
        this.category = computationMethodCategory;
    }

    @Override
    public void run() {
        if (this.owner.getMethod().category().equals(this.category)) {
            this.owner.refreshState(false);
        }
    }
}
