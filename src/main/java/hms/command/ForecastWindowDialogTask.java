package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.forecast.Forecast;

import java.awt.Window;

/**
 * Opens the combined blending and parameter adjustment editor of one forecast when a project is open, with no parent
 * window.
 */
class ForecastWindowDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;

    ForecastWindowDialogTask(ForecastCommandHandler owner, Project project, Forecast forecast)
    {
        this.owner = owner;
        this.project = project;
        this.forecast = forecast;
    }

    @Override
    public void run()
    {
        if (project != null)
        {
            Hms.hmsDialogManager().openCombinedForecastEditor(
                    (Window) null,
                    forecast
            );
        }
    }

}
