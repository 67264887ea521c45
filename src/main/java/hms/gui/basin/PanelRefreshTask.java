/*
 * Re-applies the owner's flow method when run, with no other checks.
 */
package hms.gui.basin;

class PanelRefreshTask implements Runnable
{
	final ElementSourcePanel owner;

	PanelRefreshTask(ElementSourcePanel panel)
	{
		super();
		this.owner = panel;
	}

	@Override
	public void run()
	{
		owner.applyFlowMethod();		
	}
}
