/*
 * Runnable that, when a project is open, hands one forecast and a loss rate method to the dialog
 * manager's setForecastParameters.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.forecast.Forecast;

class LossRateDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;
    private final LossRateMethod lossRateMethod;

    LossRateDialogTask(ForecastCommandHandler owner, Project project,
            Forecast forecast, LossRateMethod lossRateMethod)
    {
        this.owner = owner;
        this.project = project;
        this.forecast = forecast;
        this.lossRateMethod = lossRateMethod;
    }

    @Override
    public void run()
    {
        // Without a project the task does nothing. The forecast and method are not checked for
        // null here.
        if (project != null)
        {
            Hms.hmsDialogManager().setForecastParameters(
                    forecast,
                    lossRateMethod);
        }
    }

}
