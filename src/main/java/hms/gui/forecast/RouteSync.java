/*
 * Adds editor panels for routing methods used by the forecast's reaches that the combined dialog
 * does not show yet. It runs as a queued task and does nothing when the forecast has no routing
 * zone name.
 */
package hms.gui.forecast;

import hms.model.basin.BasinModel;
import hms.model.basin.RouteMethod;

import java.util.ArrayList;
import java.util.List;

class RouteSync implements Runnable
{
    final CombinedForecastDialog dialog;

    RouteSync(CombinedForecastDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        List newMethods = null;
        String zoneName = dialog.getForecast().getRoutingZoneName();

        if ((zoneName == null) || (zoneName.length() < 1))
        {
            // Without a routing zone no panels are added.
            return;
        }

        List zoneMethods = BasinModel.collectRouteMethods(dialog.getReaches());
        newMethods = new ArrayList();

        for (int i = 0; i < zoneMethods.size(); i++)
        {
            boolean hasMethod = false;
            RouteMethod method = (RouteMethod)zoneMethods.get(i);

            for (int j = 0; j < dialog.panels.size(); j++)
            {
                ForeParamEditorPanel panel = (ForeParamEditorPanel)dialog.panels.get(j);

                // Presence is tested with equals against each shown panel's method, so a method
                // already on screen is skipped.
                if (panel.getMethod().equals(method))
                {
                    hasMethod = true;
                    break;
                }
            }

            if (hasMethod == false)
                newMethods.add(method);
        }

        for (int i = 0; i < newMethods.size(); i++)
        {
            RouteMethod method = (RouteMethod)newMethods.get(i);
            // insertMethod rechecks the routing zone and only queues a MethodInserter, so panels
            // does not change during this loop.
            dialog.insertMethod(method);
        }
    }
}
