/*
 * Queued by setBasinNameText through invokeLater, writes a new basin name into the panel's label.
 */
package hms.gui.basin;

/** Update basin name label */
class BasinNameLabelUpdater implements Runnable
                                    
{
	private final String text;
	final ElementEditorPanel panel;
    
	BasinNameLabelUpdater(ElementEditorPanel panel, String text)
	{
		this.panel = panel;
		this.text = text;
	}
	
	@Override
	public void run()
	{
		// release() sets closed, so late tasks skip.
		if (panel.closed)
			return;
		panel.basinNameValueLabel.setText(text);
	}
}
