/*
 * Relays grid-name changes from a GriddedGreenAmpt model to a LossRateGridPanel, calling the
 * matching select method with false for each of the five grids; the changed name passed in is not
 * used.
 */
package hms.gui.basin;

class LossRateListener3 extends hms.model.basin.lossrate.GriddedGreenAmptObserver
{
	final LossRateGridPanel panel;
	private LossRateGridPanel target;
	
	public LossRateListener3 ( LossRateGridPanel panel, LossRateGridPanel target, hms.model.basin.lossrate.GriddedGreenAmpt model )
	{
		super ( model );
		this.panel = panel;
		this.target = target;		
	}

	@Override
	public void detach()
	{
		super.detach();
		// Once the target is cleared, any later callback hits a null target and its
		// NullPointerException is swallowed, so the panel is no longer touched.
		target = null;
	}
	
	@Override
	public void imperviousGridChanged( String name )
	{
		try { target.selectImpervious(false); } catch ( NullPointerException npe ) {};
	}
	
	@Override
	public void conductivityGridChanged( String name )
	{
		try { target.selectConductivity(false); } catch ( NullPointerException npe ) {}
	}
	
	@Override
	public void suctionGridChanged( String name )
	{
		try { target.selectSuction(false); } catch ( NullPointerException npe ) {}
	}
	
	@Override
	public void initialContentGridChanged( String name )
	{
		try { target.selectInitialContent(false); } catch ( NullPointerException npe ) {}
	}
	
	@Override
	public void maximumContentGridChanged( String name )
	{
		try { target.selectMaxContent(false); } catch ( NullPointerException npe ) {}
	}
	
}
