package hms.gui.global;

import hms.model.basin.Reach;
import hms.model.basin.ReachObserver;
import hms.model.basin.gainloss.ChannelLoss;

/**
 * An observer that listens for changes to individual reaches. If any one
 * is changed, the editor listening to it is notified.
 */
class EditorReachRow extends ReachObserver
{
	/**
	 * Watches one reach and asks the editor to refresh that reach's row when its gain or loss
	 * settings change.
	 */
	final ChannelLossEditor owner;
	/**
	 * The editor that this row is associated with
	 */
	protected ChannelLossEditor editor;
	/**
	 * Creates the listener and ties it to the specified reach
	 * @param ref the reach to watch
	 * @param editor the editor to notify if there are changes
	 */
	public EditorReachRow(ChannelLossEditor owner, ChannelLossEditor editor, Reach ref)
	{
		super (ref);
		this.owner = owner;
		this.editor = editor;
	}
	/**
	 * Releases the reference to the editor.
	 */
	public void detach()
	{
		super.detach();
		editor = null;
	}
	public void onChannelLossChanged(ChannelLoss element)
	{
		try
		{
			// Refreshes by the name of the loss's owning element. After dispose, editor is null,
			// and the catch turns the late notification into a no-op.
			editor.selectComponent(element.getBasin().getName());
		}
		catch (NullPointerException e)
		{
		}
	}
}
