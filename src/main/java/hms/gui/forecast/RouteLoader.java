package hms.gui.forecast;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinModel;

import java.util.List;

/**
 * Replaces the channel route panels with one panel for each channel route method that the
 * forecast's elements now use.
 */
class RouteLoader implements Runnable
{
    final CombinedForecastDialog dialog;

    RouteLoader(CombinedForecastDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        // Both calls queue their work, so the old panels go before the new ones come.
        dialog.removeCategory(ComputationMethodCategory.CHANNEL_ROUTE);
        List methods = BasinModel.collectRouteMethods(dialog.getReaches());
        for (int i = 0; i < methods.size(); i++)
            dialog.insertMethod((ComputationMethod)methods.get(i));
    }
}
