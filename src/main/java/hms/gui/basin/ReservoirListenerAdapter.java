/*
 * Relays name changes from a reservoir routing to an editor's updateStageGage until detach clears
 * the editor.
 */
package hms.gui.basin;

/** Updates the element editor when the reservoir table changes */
class ReservoirListenerAdapter extends hms.model.basin.reservoir.ReservoirTable
{
	private ElementEditor owner;
	final ElementEditor parent;

	public ReservoirListenerAdapter(ElementEditor parent, ElementEditor owner,
									hms.model.basin.reservoir.ReservoirRouting routing)
	{
		super(routing);
		this.parent = parent;
		this.owner = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		owner = null;
	}

	@Override
	public void onNameChanged(String newName)
	{
		try
		{
			// A null owner after detach throws here and the catch drops the event.
			owner.updateStageGage();
		}
		catch(NullPointerException e) {;}
	}
}
