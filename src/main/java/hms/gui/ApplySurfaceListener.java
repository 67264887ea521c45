package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @class		ApplySurfaceListener
 * @brief		This class implements an ActionListener that
 *				passes a click on the change button on to the
 *				builder's dialog so that it applies its changes.
 *
 */
class ApplySurfaceListener implements ActionListener
{
	/**
	 * Reached through its dialog field, so this listener only works once the builder's dialog has
	 * been set; it holds the builder, not the dialog itself.
	 */
	final LossRateDialogInitializer dialog;

	/**
	 * Instantiates a new apply surface listener.
	 *
	 * @param builder the builder that owns the dialog
	 */
	ApplySurfaceListener(LossRateDialogInitializer builder)
	{
		dialog = builder;
	}

	/**
	 * Applies the dialog's changes.
	 *
	 * @param ae the triggering action
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Delegates straight to the dialog, which then applies the chosen method and closes
		// itself.
		dialog.dialog.applyChange(ae);
	}
}
