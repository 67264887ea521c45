package hms.gui.basin;

import hms.model.basin.SourceFlowMethod;

/** Listens for changes to the source flow method */
class SourceFlowListenerAdapter extends hms.model.basin.SourceMethodListener
{
	private ElementEditor owner;
	final ElementEditor parent;

	public SourceFlowListenerAdapter(ElementEditor parent, ElementEditor editor,
									 hms.model.basin.SourceComponent method)
	{
		super(method);
		// The owner is the editor that receives notifications from onFlowMethodChanged.
		this.owner = editor;
		this.parent = parent;
		// The editor reference is kept so notifications reach it
	}

	@Override
	public void detach()
	{
		super.detach();
		owner = null;
	}

	@Override
	public void onFlowMethodChanged(SourceFlowMethod source)
	{
		try
		{
			owner.getNetwork();
		}
		catch(NullPointerException e) {;}
	}
}
