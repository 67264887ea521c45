package hms.model.basin.diversion;

import hms.model.data.AnnualPattern;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataListener;

/**
 * Forwards every change notice from the bound pattern or table to the diversion model as a basin
 * refresh.
 */
public class PairedTableBinding extends PairedDataListener
{
	private Diverter diversionModel;
	final Diverter basinModel;
	
	// ~ Constructors 
	
	/**
	 *  Creates a binding to an annual pattern.
	 */
	public PairedTableBinding(Diverter bm, Diverter dm, AnnualPattern pattern)
	{
		super(pattern);
		this.basinModel = bm;
		this.diversionModel = dm;
	}
	
	/**
	 *  Creates a binding to a paired data table.
	 */
	public PairedTableBinding(Diverter bm, Diverter dm, PairedDataTable table)
	{
		super(table);
		this.basinModel = bm;
		this.diversionModel = dm;
	}
	
	// ~ Methods 
	
	/**
	 *  Release the binding and drop the diversion model reference.
	 */
	@Override
	public void release()
	{
		super.release();
		
		// Cleared after super.release(); every notice method below dereferences it, so none may
		// run after this.
		diversionModel = null;
	}
	
	@Override
	public void reload()
	{
		diversionModel.refreshBasin();
	}
	
	/**
	 * Label, description, key, index and count notices all trigger the same refresh; the argument
	 * is ignored.
	 */
	@Override
	public void setLabel(String label)
	{
		diversionModel.refreshBasin();
	}
	
	@Override
	public void setDescription(String description)
	{
		diversionModel.refreshBasin();
	}
	
	@Override
	public void setKeyValue(String key, String value)
	{
		diversionModel.refreshBasin();
	}
	
	@Override
	public void setIndex(int index)
	{
		diversionModel.refreshBasin();
	}
	
	@Override
	public void setCount(int count)
	{
		diversionModel.refreshBasin();
	}
	
}
