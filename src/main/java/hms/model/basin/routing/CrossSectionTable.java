package hms.model.basin.routing;

import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataListener;

/**
 * Listens to a paired data table and refreshes the data of the owning route
 * whenever the table changes.
 */
public class CrossSectionTable extends PairedDataListener {

    /**
     * Reference to the parent routing object.
     */
    private RouteBase route;

    //------------------------------------------------------------------------
    //  Constructor(s)
    //------------------------------------------------------------------------

    public CrossSectionTable(RouteBase basin, PairedDataTable data) {

        super(data);

        route = basin;
    }

    //------------------------------------------------------------------------
    //  Methods overriden from parent
    //------------------------------------------------------------------------

    @Override
    public void release() {
        super.release();

        // After release, every callback below would throw on the null route, so no further table
        // events may arrive.
        route = null;
    }

    @Override
    public void reload() {
        // Every table change, whatever its arguments, only makes the owning route refresh its
        // basin.
        route.refreshData();
    }

    @Override
    public void setLabel(String label) {
        route.refreshData();
    }

    @Override
    public void setDescription(String description) {
        route.refreshData();
    }

    @Override
    public void setKeyValue(String key, String keyValue) {
        route.refreshData();
    }

    @Override
    public void setIndex(int index) {
        route.refreshData();
    }

    @Override
    public void setCount(int count) {
        route.refreshData();
    }

}
