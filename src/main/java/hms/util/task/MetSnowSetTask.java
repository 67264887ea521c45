package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.met.MetProxy;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.model.met.snow.EnergyBudgetSnow;
import hms.model.met.snow.SnowMethod;
import hms.model.met.snow.TemperatureIndexSnowMethod;

import java.util.concurrent.Callable;

/**
 * Designates a task to update the snow definition of a subbasin.
 */
public class MetSnowSetTask implements Callable {

    private String metName;
    private String methodName;
    private String value;

    /**
     * Creates a new MetSnowSetTask. Default construction is not allowed.
     * 
     * @param metName The name of the meteorology.
     * @param methodName The name of the subbasin.
     * @param value The value to apply.
     */
    public MetSnowSetTask(String metName, String methodName, String value) {

        this.metName = metName;
        this.methodName = methodName;
        this.value = value;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if successful (-1 if error).
     */
    public Integer execute() throws Exception {

        MetProxy proxy = null;
        Meteorology met = null;
        try {
            proxy = DataManager.getProject().getMetProxy(this.metName);
            // The proxy reference taken here is released before each normal return below.
            met = proxy.acquireData();
            Subbasin basin = met.getBasin(this.methodName);

            // For temperature index and energy budget snow the value names a band to remove.
            if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
                // update temperature index snow definition
                TemperatureIndexSnowMethod snow = (TemperatureIndexSnowMethod) basin.getSnow();
                snow.removeBand(this.value);
                proxy.releaseReference();
                return new Integer(0);
            }

            if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
                // update energy budget snow definition
                EnergyBudgetSnow snow = (EnergyBudgetSnow) basin.getSnow();
                snow.removeBand(this.value);
                proxy.releaseReference();
                return new Integer(0);
            }

            // Any other snow method leaves the subbasin unchanged and reports -1.
            proxy.releaseReference();
            return new Integer(-1);
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
            if (met != null) {
                proxy.releaseReference();
            }
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
