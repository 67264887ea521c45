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
 * Designates a task to validate subbasin snowmelt data.
 */
public class MetValidateTask implements Callable {

    private String metName;
    private String methodName;

    /**
     * Creates a new MetValidateTask. Default construction is not allowed.
     * 
     * @param metName The name of the meteorology.
     * @param methodName The name of the subbasin.
     */
    public MetValidateTask(String metName, String methodName) {

        this.metName = metName;
        this.methodName = methodName;

    }

    /**
     * Executes the task.
     * 
     * @return 0 if the series is valid (-1 if invalid or error).
     */
    public Integer execute() throws Exception {

        MetProxy proxy = null;
        boolean acquired = false;
        try {
            proxy = DataManager.getProject().getMetProxy(this.metName);
            // The reference taken by acquireData is released by releaseReference on each normal
            // return path below.
            Meteorology met = proxy.acquireData();
            acquired = true;
            Subbasin basin = met.getBasin(this.methodName);

            // Only the temperature index and energy budget snow methods are checked. Any other
            // method falls through and is reported as -1.
            if (met.getSnowMethod().equals(SnowMethod.TEMPERATURE_INDEX)) {
                // test for invalid temperature index series
                TemperatureIndexSnowMethod snow = (TemperatureIndexSnowMethod) basin.getSnow();
                // Adds a band under the next default name; a null result maps to -1.
                Object lwassData = snow.addBand(snow.getCumulativeLwassSeries());
                if (lwassData == null) {
                    proxy.releaseReference();
                    return new Integer(-1);
                }
                // temperature index series is valid
                proxy.releaseReference();
                return new Integer(0);
            }

            if (met.getSnowMethod().equals(SnowMethod.ENERGY_BUDGET)) {
                // test for invalid energy budget series
                EnergyBudgetSnow snow = (EnergyBudgetSnow) basin.getSnow();
                // Same rule as the temperature index branch: a null band maps to -1.
                Object lwassData = snow.getOrAddBand(snow.getBandLabel());
                if (lwassData == null) {
                    proxy.releaseReference();
                    return new Integer(-1);
                }
                // energy budget series is valid
                proxy.releaseReference();
                return new Integer(0);
            }

            // For any other snow method there is no series to check, and the result is -1.
            proxy.releaseReference();
            return new Integer(-1);
        } catch (Throwable t) {
            if (acquired) {
                proxy.releaseReference();
            }
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
