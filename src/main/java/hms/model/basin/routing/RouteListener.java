package hms.model.basin.routing;

import hms.ParameterValue;

/**
 * Receives the changes of a modified Puls route. The route reports each change through a notify
 * call, which is passed on to the callback named for the change. Every callback is empty, so a
 * subclass overrides only the ones it follows.
 */
public class RouteListener extends RouteComponent {
    public RouteListener(RouteBase route) {
        super(route);
    }

    public void notifyStorageTableChanged(String tableName) {
        storageTableRenamed(tableName);
    }

    public void notifyStageTableChanged(String tableName) {
        stageTableRenamed(tableName);
    }

    public void notifyInitialOutflowChanged(boolean outflowEqualsInflow) {
        initialMethodChanged(outflowEqualsInflow);
    }

    public void notifyInitialFlowChanged(ParameterValue value) {
        initialDischargeChanged(value);
    }

    public void notifyNumberStepsChanged(ParameterValue value) {
        subreachCountChanged(value);
    }

    public void notifyInvertElevChanged(ParameterValue value) {
        invertElevationChanged(value);
    }

    public void storageTableRenamed(String tableName) {
    }

    public void stageTableRenamed(String tableName) {
    }

    public void initialMethodChanged(boolean outflowEqualsInflow) {
    }

    public void initialDischargeChanged(ParameterValue value) {
    }

    public void subreachCountChanged(ParameterValue value) {
    }

    public void invertElevationChanged(ParameterValue value) {
    }
}
