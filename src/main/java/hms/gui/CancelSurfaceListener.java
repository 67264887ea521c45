package hms.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * @class		CancelSurfaceListener
 * @brief		This class implements an ActionListener that
 *				passes a click on the cancel button on to the
 *				builder's dialog so that it closes.
 *
 */
class CancelSurfaceListener implements ActionListener
{
	/**
	 * Holds the builder; the dialog is reached through its dialog field when clicked.
	 */
	final LossRateDialogInitializer dialog;

	/**
	 * Instantiates a new cancel surface listener.
	 *
	 * @param builder the builder that owns the dialog
	 */
	CancelSurfaceListener(LossRateDialogInitializer builder)
	{
		dialog = builder;
	}

	/**
	 * Closes the dialog.
	 *
	 * @param ae the triggering action
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		// Cancel discards the selection: the dialog is hidden, its references cleared and it is
		// disposed.
		dialog.dialog.hideDialog(ae);
	}
}
