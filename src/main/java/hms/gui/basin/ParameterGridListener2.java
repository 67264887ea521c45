/*
 * Keeps a LossRateGridPanel's combos in step with the parameter grid data set: when a grid is
 * added, removed or changed, its type picks which refresh methods run on the target. Water content
 * refreshes both initial and maximum content, water potential refreshes suction, percolation rate
 * refreshes conductivity and impervious area refreshes impervious; any other type does nothing.
 * After detach the target is null, so later events end in a swallowed NullPointerException.
 */
package hms.gui.basin;

class ParameterGridListener2 extends hms.model.data.ParameterGridAdapter
{
	final LossRateGridPanel panel;
	private LossRateGridPanel target;
	
	public ParameterGridListener2 (
		LossRateGridPanel panel,
		ElementPanel target, 
		hms.model.data.DataSet broadcaster )
	{
		super ( broadcaster );
		this.panel = panel;
		// The ElementPanel passed in must be a LossRateGridPanel, or the cast throws
		// ClassCastException.
		this.target = (LossRateGridPanel)target;		
	}

	@Override
	public void detach()
	{
		super.detach();
		target = null;
	}
	
	@Override
	public void onSeriesAdded ( hms.model.data.ParameterGrid grid )
	{
		try
		{
			hms.model.data.ParameterGridType gridType = grid.getGridType();
			// Water-content grids feed two combos, initial and maximum content, so both are
			// refreshed.
			if ( gridType.equals ( hms.model.data.ParameterGridType.WATER_CONTENT ) )
			{
				target.refreshInitialContent();
				target.refreshMaxContent();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.WATER_POTENTIAL ) )
			{
				target.refreshSuction();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.PERCOLATION_RATE ) )
			{
				target.refreshConductivity();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.IMPERVIOUS_AREA ) )
			{
				target.refreshImpervious();
			}
		}
		catch ( NullPointerException npe ) {}
	}
	
	@Override
	public void onSeriesRemoved ( hms.model.data.ParameterGrid grid )
	{
		try
		{
			hms.model.data.ParameterGridType gridType = grid.getGridType();
			if ( gridType.equals ( hms.model.data.ParameterGridType.WATER_CONTENT ) )
			{
				target.refreshInitialContent();
				target.refreshMaxContent();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.WATER_POTENTIAL ) )
			{
				target.refreshSuction();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.PERCOLATION_RATE ) )
			{
				target.refreshConductivity();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.IMPERVIOUS_AREA ) )
			{
				target.refreshImpervious();
			}
		}
		catch ( NullPointerException npe ) {}
	}
	
	@Override
	public void onSeriesChanged ( String oldName, hms.model.data.ParameterGrid grid )
	{
		// Only the grid's current type is used and oldName is ignored, so a rename refreshes the
		// same lists as an add or remove.
		try
		{
			hms.model.data.ParameterGridType gridType = grid.getGridType();
			if ( gridType.equals ( hms.model.data.ParameterGridType.WATER_CONTENT ) )
			{
				target.refreshInitialContent();
				target.refreshMaxContent();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.WATER_POTENTIAL ) )
			{
				target.refreshSuction();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.PERCOLATION_RATE ) )
			{
				target.refreshConductivity();
			}
			else if ( gridType.equals ( hms.model.data.ParameterGridType.IMPERVIOUS_AREA ) )
			{
				target.refreshImpervious();
			}
		}
		catch ( NullPointerException npe ) {}
	}
}
