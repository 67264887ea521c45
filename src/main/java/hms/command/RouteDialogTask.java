/*
 * Runnable that, when a project is open, hands one forecast and a routing method to the dialog
 * manager's setForecastParameters.
 */
package hms.command;

import hms.Hms;
import hms.model.Project;
import hms.model.basin.RouteMethod;
import hms.model.forecast.Forecast;

class RouteDialogTask implements Runnable
{
    final ForecastCommandHandler owner;

    private final Project project;
    private final Forecast forecast;
    private final RouteMethod routeMethod;

    RouteDialogTask(ForecastCommandHandler owner, Project project,
            Forecast forecast, RouteMethod routeMethod)
    {
        this.owner = owner;
        this.project = project;
        this.forecast = forecast;
        this.routeMethod = routeMethod;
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
                    routeMethod);
        }
    }

}
