/*
 * Runnable that, when a project is open, shows the forecast dialog for one forecast, passing a
 * null Point.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.forecast.Forecast;

import java.awt.Point;

class ForecastPointDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;

    ForecastPointDialogTask(ForecastCommandHandler owner, Project project, Forecast forecast)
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
            // The null Point is cast so the call has a typed argument. Nothing is shown without a
            // project.
            Hms.hmsDialogManager().showForecastDialog(
                    forecast,
                    (Point) null
            );
        }
    }
}
