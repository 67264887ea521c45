/*
 * Switches off each transform method menu item and turns none back on; TransformMethodUpdater
 * re-enables them from the current basin model.
 */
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
		owner.clarkTransformMenuItem.setEnabled(false);
		owner.kinematicWaveTransformMenuItem.setEnabled(false);
		owner.modClarkTransformMenuItem.setEnabled(false);
		owner.snyderTransformMenuItem.setEnabled(false);
		owner.scsTransformMenuItem.setEnabled(false);
		owner.sGraphTransformMenuItem.setEnabled(false);
		// This is the item TransformMethodUpdater ties to the TABULAR_TRANSFORM method.
		owner.userUnitHydrographTransformMenuItem.setEnabled(false);
	}
}
