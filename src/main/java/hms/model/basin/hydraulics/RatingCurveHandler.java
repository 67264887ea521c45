/*
 * Ties a paired-data table to an outflow control. Every change notification from the table,
 * whether a reload or a new label, description, property value, row index or pair count, calls
 * refreshBasin on the model. release detaches through the superclass and then drops the model
 * reference.
 */
package hms.model.basin.hydraulics;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

/**
 * Listens to a PairedDataTable and refreshes an OutflowControl whenever the table changes.
 */
public class RatingCurveHandler extends PairedDataListener {

    final OutflowControl owner;
    private OutflowControl model;

    public RatingCurveHandler(OutflowControl owner, OutflowControl m, PairedDataTable table) {
        super(table);
        this.owner = owner;
        this.model = m;
    }

    @Override
    public void release() {
        super.release();
        model = null;
    }

    @Override
    public void reload() {
        model.refreshBasin();
    }

    @Override
    public void setLabel(String labelString) {
        model.refreshBasin();
    }

    @Override
    public void setDescription(String descr) {
        model.refreshBasin();
    }

    @Override
    public void setKeyValue(String propName, String value) {
        model.refreshBasin();
    }

    @Override
    public void setIndex(int row) {
        model.refreshBasin();
    }

    @Override
    public void setCount(int pairCount) {
        model.refreshBasin();
    }
}
