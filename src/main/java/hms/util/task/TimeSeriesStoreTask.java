/*
 * Stores a time window into a time-series gage's data, for a gage found by path name and gage
 * type. The caller sets the start and end through the date and time setters, then runs execute or
 * call. execute checks that both times are defined and picks the gage's model variant. It pushes
 * the end forward while that variant already holds the window, then passes the window to the gage
 * manager's updateGageData.
 */
package hms.util.task;

import hec.heclib.util.HecTime;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.DataUtil;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.concurrent.Callable;

public class TimeSeriesStoreTask implements Callable {

    private String pathName;

    private TimeSeriesGageType gageType;

    private HecTime startTime;

    private HecTime endTime;

    /**
     * Creates a new TimeSeriesStoreTask. Default construction is not allowed.
     */
    public TimeSeriesStoreTask(String pathName, TimeSeriesGageType gageType) {

        this.pathName = pathName;
        this.gageType = gageType;
        this.startTime = new HecTime();
        this.endTime = new HecTime();

    }

    /**
     * Both parts are required: a null or empty date or time leaves the current start as it is.
     * Otherwise they are joined as date, comma, space, time and parsed. A null parse result makes
     * execute return -1.
     */
    public void setStartTime(String startDate, String startTime) {

        if ((startDate == null) || (startDate.length() <= 0)) {
            return;
        }

        if ((startTime == null) || (startTime.length() <= 0)) {
            return;
        }

        this.startTime = DataUtil.parseTime(startDate + ", " + startTime);

    }

    /**
     * Same rule as setStartTime, applied to the end of the window.
     */
    public void setEndTime(String endDate, String endTime) {

        if ((endDate == null) || (endDate.length() <= 0)) {
            return;
        }

        if ((endTime == null) || (endTime.length() <= 0)) {
            return;
        }

        this.endTime = DataUtil.parseTime(endDate + ", " + endTime);

    }

    /**
     * Executes the task.
     * 
     * @return 0 if the time window was stored, -1 if not.
     */
    public Integer execute() throws Exception {

        try {
            // check if the specified time window is defined
            if ((this.startTime == null) || (!this.startTime.isDefined())) {
                return new Integer(-1);
            }
            // Checking both ends before the gage lookup means an unset or unparsable time returns
            // -1 without touching the data.
            if ((this.endTime == null) || (!this.endTime.isDefined())) {
                return new Integer(-1);
            }

            // determine the applicable model variant
            TimeSeriesGage timeGage = DataManager.findTimeSeriesGage(this.pathName, this.gageType);
            if (timeGage != null) {
                // Manual-entry and external sources use their definition, and a modifiable source
                // uses its last variant. Any other source type leaves this null, so the next call
                // throws and the catch returns -1.
                ModelVariant modelVariant = null;

                if (timeGage.getDataSourceType().equals(DataSourceType.MANUAL_ENTRY)) {
                    DataSource3 dataSource = (DataSource3) timeGage.getDataSource();
                    modelVariant = dataSource.getDefinition();
                } else if (timeGage.getDataSourceType().equals(DataSourceType.EXTERNAL_DSS)) {
                    DataSource3 dataSource = (DataSource3) timeGage.getDataSource();
                    modelVariant = dataSource.getDefinition();
                } else if (timeGage.getDataSourceType().equals(DataSourceType.MODIFIABLE_DSS)) {
                    ModifiableDataSource dataSource = (ModifiableDataSource) timeGage.getDataSource();
                    modelVariant = dataSource.getLastVariant();
                }

                // extend the end time while the variant contains the time window
                while (modelVariant.containsTimeWindow(this.startTime, this.endTime)) {
                    // This changes the endTime field itself, so a repeated execute starts from the
                    // extended end. With a 60-minute interval and an end of 12:00, one contained
                    // pass moves the end to 13:00 before it is tested again.
                    this.endTime.addMinutes(timeGage.getIntervalMinutes());
                }

                // add the specified time window to the modifiable timeseries
                DataManager.getTimeSeriesGageManager().updateGageData(this.pathName, this.gageType,
                        modelVariant.getName(), this.startTime, this.endTime);

                // 0 is returned whenever the gage exists; a missing gage falls through to -1.
                return new Integer(0);
            }
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
        }

        return new Integer(-1);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
