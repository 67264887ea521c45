package hms.command;

import hms.model.forecast.Forecast;
import hms.model.project.ProjectSettings2;
import hms.model.project.SnapshotObserver;

/**
 * Observes the compute of a forecast started by a command: the element being computed becomes
 * the handler's current element, and the end of the compute is sent to the client.
 */
class ForecastComputation extends SnapshotObserver {

    private ForecastCommandHandler handler;

    ForecastComputation(Forecast forecast, ForecastCommandHandler handler) {
        super(forecast);
        this.handler = handler;
    }

    /**
     * Stops observing the forecast; nothing more is sent for it.
     */
    void cancel() {
        detach();
        handler = null;
    }

    @Override
    public void onSettingsSet(ProjectSettings2 settings) {
        if (handler != null) handler.setCurrentElement(settings);
    }

    @Override
    public void onSettingsCleared(ProjectSettings2 settings, boolean recompute) {
        if (handler != null) handler.setCurrentElement((ProjectSettings2) null);
    }

    @Override
    public void onComputed() {
        ForecastCommandHandler h = handler;
        cancel();
        if (h != null) h.sendEndComputeNotification(true);
    }
}
