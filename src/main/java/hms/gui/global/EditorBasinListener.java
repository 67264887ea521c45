/*
 * Listens to basin reach changes for a ChannelLossEditor. A reach using the editor's loss method
 * goes to onComponentSelected; one whose method differs goes to onComponentRemoved, but only if a
 * row shows it.
 */
package hms.gui.global;

import hms.model.basin.BasinComponent;
import hms.model.basin.BasinListener;
import hms.model.basin.BasinModel;
import hms.model.basin.Reach;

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
	public void detach()
	{
		super.detach();
		// After detach, editor is null, so later notifications throw NullPointerException, which
		// the catch below swallows.
		editor = null;
	}
	//
	public void onReachChanged(BasinComponent component)
	{
		try
		{
			if (owner.getTypeCode() == 7)
			{
				Reach element = (Reach)component;
				if (element.getChannelLossMethod().equals(owner.getLossMethod()))
				{
					editor.onComponentSelected(component);
				}
				else
				{
					if (owner.hasRow(component.getName()))
					{
						editor.onComponentRemoved(component);
					}
				}
			}
		}
		catch (NullPointerException e)
		{
		}
	}
}
