package hms.util.task;

import hms.ErrorProcessor;
import hms.model.data.DataManager;
import hms.model.data.DataSource3;
import hms.model.data.DataSourceType;
import hms.model.data.ModelVariant;
import hms.model.data.ModifiableDataSource;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.data.TimeWindow;

import java.util.concurrent.Callable;

/**
 * Designates a task to remove a modifiable timewindow.
 */
public class TimeSeriesRemoveTask implements Callable {

    private String pathName;

    private TimeSeriesGageType gageType;

    private String recordName;

    /**
     * Creates a new TimeSeriesRemoveTask. Default construction is not allowed.
     */
    public TimeSeriesRemoveTask(String pathName, TimeSeriesGageType gageType) {

        this.pathName = pathName;
        this.gageType = gageType;
        // Empty until setRecordName supplies a name, and execute returns -1 while it stays empty.
        this.recordName = "";

    }

    public void setRecordName(String recordName) {

        // A null name is ignored and the previous value is kept.
        if (recordName != null) {
            this.recordName = recordName;
        }

    }

    /**
     * Executes the task.
     * 
     * @return 0 if the gage was found (-1 if no record name, no gage or error).
     */
    public Integer execute() throws Exception {

        // n is never reassigned, so every path that reaches the final return yields -1.
        int n = -1;

        try {
            // make sure a record name has been specified
            if (this.recordName.length() < 1) {
                return new Integer(-1);
            }

            // determine the applicable model variant
            TimeSeriesGage timeGage = DataManager.findTimeSeriesGage(this.pathName, this.gageType);
            // A gage that cannot be found returns -1 without reporting an error.
            if (timeGage != null) {
                ModelVariant modelVariant = null;

                // The variant is chosen the same way as in TimeSeriesStoreTask. Modifiable DSS
                // gages use their last variant.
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

                // locate the modifiable timewindow for the specified record name
                TimeWindow timeArea = null;
                // The first window whose range label equals the record name exactly is kept.
                // timeArea is reset on each miss, so it is null after the loop when nothing
                // matches.
                for (int i = 0, size = modelVariant.getTimeWindows().size(); i < size; i++) {
                    timeArea = (TimeWindow) modelVariant.getTimeWindows().get(i);
                    if (timeArea.getRangeLabel().equals(this.recordName)) {
                        break;
                    }
                    timeArea = null;
                }

                // A record name with no matching window still returns 0. Only an empty name, a
                // missing gage or an exception gives -1.
                if (timeArea != null) {
                    // remove the specified time window from the modifiable timeseries
                    DataManager.getTimeSeriesGageManager().replaceGageData(this.pathName, this.gageType,
                            modelVariant.getName(), timeArea.getStart(), timeArea.getEnd());
                }

                return new Integer(0);
            }
        } catch (Throwable t) {
            ErrorProcessor.notifyError(t);
        }

        return new Integer(n);

    }

    @Override
    public Object call() throws Exception {

        return this.execute();

    }

}
