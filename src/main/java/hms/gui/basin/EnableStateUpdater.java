package hms.gui.basin;

import hms.model.project.ComponentType;

/** Applies the enabled state of the element editor controls */
class EnableStateUpdater implements Runnable

{
	final ElementEditorPanel panel;
	private final boolean savePermitted;

	EnableStateUpdater(ElementEditorPanel panel, boolean savePermitted)
	{
		this.panel = panel;
		this.savePermitted = savePermitted;
	}

	@Override
	public void run()
	{
		// This mirrors the enable rules of updateControlsEnabled for the queued case, where a
		// combo box holding only one entry means there is nothing to choose. A panel released
		// since (its tabs rebuilt for a new method) is left alone.
		if (panel.closed)
		{
			return;
		}
		if (savePermitted)
		{
			panel.descriptionField.setEnabled(true);
			panel.descriptionButton.setEnabled(true);
			// Sinks never get a downstream choice, even when saving is permitted.
			if (panel.element.getComponentType().equals(ComponentType.SINK))
			{
				panel.downstreamComboBox.setEnabled(false);
				panel.downstreamButton.setEnabled(false);
			}
			else
			{
				if (panel.downstreamComboBox.getModel().getSize() > 1)
				{
					panel.downstreamComboBox.setEnabled(true);
					panel.downstreamButton.setEnabled(true);
				}
				else
				{
					panel.downstreamComboBox.setEnabled(false);
					panel.downstreamButton.setEnabled(false);
				}
			}
		}
		else
		{
			panel.descriptionField.setEnabled(false);
			panel.descriptionButton.setEnabled(false);
			panel.downstreamComboBox.setEnabled(false);
			panel.downstreamButton.setEnabled(false);
		}
	}
}
