package hms.model.met.precip;

import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

/**
 * A <code>DurationDepthEntry</code> holds a name, a weight and the duration
 * table referenced by the name.
 */
class DurationDepthEntry
{
	private String name;

	private double weight;

	/**
	 * Listener on the table named by name. It is null when the name is empty or no duration precip
	 * table has that name.
	 */
	private DurationTable duration;

	/**
	 * Create a new <code>DurationDepthEntry</code> instance.
	 * 
	 * @param newName New name of the WeightedStation.
	 * @param newWeight Weight of the WeightedStation.
	 */
	protected DurationDepthEntry(final String newName, final double newWeight)
	{
		this.name = newName;
		this.weight = newWeight;

		// loadDuration also assigns the field itself.
		this.duration = this.loadDuration(this.name);
	}

	/**
	 * Copy constructor.
	 * 
	 * @param wStation Object to copy.
	 */
	protected DurationDepthEntry(final DurationDepthEntry wStation)
	{
		this.name = wStation.getName();
		this.weight = wStation.getWeight();

		// The copy loads its own table listener rather than sharing the original's.
		this.duration = this.loadDuration(this.name);
	}

	/**
	 * Get the name of this WeightedStation object.
	 * 
	 * @return The name of this entry.
	 */
	protected String getName()
	{
		return this.name;
	}

	/**
	 * Get the weight of this WeightedStation.
	 * 
	 * @return Relative weight for this WeightedStation.
	 */
	protected double getWeight()
	{
		return this.weight;
	}

	/**
	 * Set the name of this WeightedStation.
	 * 
	 * @param newName
	 *            New WeightedStation to refer to.
	 */
	protected boolean setName(final String newName)
	{
	    // A name equal under the collator leaves the entry unchanged and returns false. A null on
	    // either side always counts as a change.
	    if (this.name != null && newName != null && 
	        hms.model.data.DataUtil.getNameComparator().compare(this.name, newName) == 0) {
			return false;
		}

		this.name = newName;
		this.loadDuration(this.name);
		return true;
	}

	/**
	 * Load the paired data table of duration values referenced by this entry.
	 * 
	 * @param gageName Name of the duration precipitation table
	 * @return <code>DurationTable</code> for the named table, or null.
	 */
	private DurationTable loadDuration(String gageName)
	{
		// The old listener is released before a new lookup, so an entry never holds two.
		if (this.duration != null) {
			this.duration.release();
			this.duration = null;
		}
		if (gageName != null && gageName.length() > 0) {
			final PairedDataTable data =
				hms.model.data.DataManager.findPairedDataTable(gageName,
								                               PairedDataType.DURATION_PRECIP);
			if (data != null) {
				this.duration = new DurationTable(this, data);
			}
		}
		return this.duration;
	}

	/** The duration-precipitation table of the entry and the storm area it applies to. */
	protected String getTableName()
	{
		return getName();
	}

	protected boolean setTableName(final String newName)
	{
		return setName(newName);
	}

	protected double getArea()
	{
		return getWeight();
	}
}
