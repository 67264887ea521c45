package hms.model.montecarlo;

import hms.model.data.PairedDataListener;
import hms.model.data.PairedDataTable;

/**
 * TableBinding is a listener binding that refreshes
 * its empirical distribution on any change to the
 * underlying paired data table.
 *
 */
public class TableBinding extends PairedDataListener {
	
	private EmpiricalProbabilityDistribution owner;

	/**
	 * Constructor. Registers for changes to the specified data table.
	 * @param owner the distribution to refresh
	 * @param table the table to listen to
	 */
	public TableBinding(EmpiricalProbabilityDistribution owner, PairedDataTable table) {
		super(table);
		this.owner = owner;
	}

	/**
	 * Cancels the event subscriptions
	 * for this object and drops the owner.
	 */
    @Override
    public void release() {
 	   // The superclass cancels the subscriptions before the owner reference is dropped.
 	   super.release();
 	   owner = null;
    }

    /**
     * Every table change clears the owner's cached distribution, whichever field changed.
     */
    @Override
    public void reload() {
    	owner.refresh();
    }
    
    @Override
    public void setLabel(String value) {
    	owner.refresh();
	}

    @Override
    public void setDescription(String value) {
    	owner.refresh();
	}

    @Override
    public void setKeyValue(String key, String value) {
    	owner.refresh();
	}

    @Override
    public void setCount(int count) {
    	owner.refresh();
	}

}
