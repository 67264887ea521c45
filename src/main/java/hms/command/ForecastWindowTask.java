/*
 * Runnable that, when a project is open, opens the editor of one forecast through the dialog
 * manager.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.forecast.Forecast;

import java.awt.Window;

class ForecastWindowTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;

    ForecastWindowTask(ForecastCommandHandler owner, Project project, Forecast forecast)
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
            // The null Window, cast for a typed argument, means the editor has no parent window.
            Hms.hmsDialogManager().openForecastEditor(
                    (Window) null,
                    forecast
            );
        }
    }
}
