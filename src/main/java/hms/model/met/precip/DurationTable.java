package hms.model.met.precip;

import hms.model.data.PairedDataTable;

/**
 * Duration table listener for precipitation method duration tables.
 */
class DurationTable extends hms.model.data.PairedDataListener
{
    /**
     * The station parent of this listener.
     */
    DurationDepthEntry station;

    /**
     * Construct a <code>DurationTable</code> listener for a
     * <code>DurationDepthEntry</code>.
     *
     * @param newStation Station for this listener.
     * @param newData <code>PairedDataTable</code> aggregated by this listener.
     */
    public DurationTable(DurationDepthEntry newStation, PairedDataTable newData)
    {
        super(newData);
        
        this.station = newStation;
    }
    
    /**
     * Disconnect this listener from the data and from the parent.
     */
    @Override
    public void release()
    {
        // The data listener is released first. After release the station link is null.
        super.release();
        this.station = null;
    }
}
