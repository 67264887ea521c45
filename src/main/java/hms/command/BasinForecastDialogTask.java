/*
 * Runnable that, when a project is open, opens the editor of the basin model named by a forecast,
 * with no parent window.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.Basin2;
import hms.model.forecast.Forecast;

class BasinForecastDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;

    BasinForecastDialogTask(ForecastCommandHandler owner, Project project, Forecast forecast)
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
            // The basin name comes from the forecast, so the forecast must be non-null once a
            // project is present. A null lookup result opens nothing.
            Basin2 basin = project.getBasinProxy(forecast.getBasinModelName());
            if (basin != null)
            {
                Hms.hmsDialogManager().openBasinEditor(
                        null,
                        basin
                );
            }

        }
    }
}
