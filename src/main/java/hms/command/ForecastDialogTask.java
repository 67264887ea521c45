/*
 * Runnable that, when a project is open, shows the forecast dialog for one forecast without a
 * location.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.forecast.Forecast;

import java.awt.Point;

class ForecastDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;

    ForecastDialogTask(ForecastCommandHandler owner, Project project, Forecast forecast)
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
            // The cast fixes the parameter type of the null argument. Null means no position is
            // supplied.
            Hms.hmsDialogManager().showForecastDialog(
                    forecast,
                    (Point) null
            );
        }
    }
}
