package hms.gui.forecast;

import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinModel;

import java.util.List;

/**
 * Replaces the transform panels with one panel for each transform method that the
 * forecast's elements now use.
 */
class TransformLoader implements Runnable
{
    final CombinedForecastDialog dialog;

    TransformLoader(CombinedForecastDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        // Both calls queue their work, so the old panels go before the new ones come.
        dialog.removeCategory(ComputationMethodCategory.TRANSFORM);
        List methods = BasinModel.collectTransformMethods(dialog.getSubBasins());
        for (int i = 0; i < methods.size(); i++)
            dialog.insertMethod((ComputationMethod)methods.get(i));
    }
}
