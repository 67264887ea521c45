/*
 * Runnable that, when a project is open, hands one forecast and a transform method to the dialog
 * manager's setForecastParameters.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.transform.TransformMethod;
import hms.model.forecast.Forecast;

class TransformDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;
    private final TransformMethod transformMethod;

    TransformDialogTask(ForecastCommandHandler owner, Project project,
            Forecast forecast, TransformMethod transformMethod)
    {
        this.owner = owner;
        this.project = project;
        this.forecast = forecast;
        this.transformMethod = transformMethod;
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
                    transformMethod);
        }
    }

}
