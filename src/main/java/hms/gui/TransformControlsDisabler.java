package hms.gui;

/**
 * Disables seven transform items. It leaves changeSubbasinTransformMenuItem unchanged, although TransformMethodUpdater
 * also resets it.
 */
class TransformControlsDisabler implements Runnable
{
	final MainFrame owner;

	TransformControlsDisabler(final MainFrame owner)
	{
		this.owner = owner;
	}
	public void run()
	{
		owner.addJunctionItem.setEnabled(false);
		owner.baseflowItem.setEnabled(false);
		owner.canopyItem.setEnabled(false);
		owner.closeAllItem.setEnabled(false);
		owner.erosionItem.setEnabled(false);
		owner.channelLossItem.setEnabled(false);
		owner.basinPropertiesItem.setEnabled(false);
	}
}
