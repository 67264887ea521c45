package hms.gui.global;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;

/**
 * Listens for basin element changes. It updates a row whose reach still uses the editor's loss
 * method, and removes the row of a reach that has switched to another method.
 */
class EditorBasinListener extends BasinListener
{
	final ChannelLossEditor owner;
	protected ChannelLossEditor editor;
	//
	public EditorBasinListener(ChannelLossEditor owner, ChannelLossEditor editor, BasinModel model)
	{
		super(model);
		this.owner = owner;
		this.editor = editor;
	}
	//
	public void dispose()
	{
		super.dispose();
		editor = null;
	}
	//
	public void onElementChanged(BasinComponent component)
	{
		try
		{
			// A non-reach component throws ClassCastException, which this catch does not handle.
			// After dispose, editor is null and the NullPointerException is swallowed.
			if (owner.getType() == 7)
			{
				Reach element = (Reach)component;
				if (element.getChannelLossMethod().equals(owner.getLossMethod()))
				{
					editor.updateElement(component);
				}
				else
				{
					if (owner.hasRow(component.getName()))
					{
						editor.removeElement(component);
					}
				}
			}
		}
		catch (NullPointerException e)
		{
		}
	}
}
