/*
 * Runnable that, when a project is open, hands one forecast and a baseflow method to the
 * application dialog manager's setForecastParameters. The handler passed in is kept in a field.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.forecast.Forecast;

class BaseflowDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;
    private final BaseflowMethod baseflowMethod;

    BaseflowDialogTask(ForecastCommandHandler owner, Project project,
            Forecast forecast, BaseflowMethod baseflowMethod)
    {
        this.owner = owner;
        this.project = project;
        this.forecast = forecast;
        this.baseflowMethod = baseflowMethod;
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
                    baseflowMethod);
        }
    }

}
