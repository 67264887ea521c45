/*
 * Applies one enabled state to all fifteen editable widgets of a BaseflowInitPanel: the type
 * choice, the initial value, the constant and the twelve months.
 * BaseflowInitPanel.setFieldsEnabled posts it with invokeLater when called with false. It carries
 * the savePermitted result read at that moment, and the state is applied later on the event
 * thread.
 */
package hms.gui.basin;

/**
 *	Task for enabling or disabling the baseflow fields
 */
class EnableFieldsTask implements Runnable
{
	final BaseflowInitPanel panel;
	private final boolean enabled;
	
	EnableFieldsTask( BaseflowInitPanel bip, boolean state )
	{
		this.panel = bip;
		enabled = state;
	}
	
	@Override
	public void run()
	{
		// The captured flag is applied as it is; the save permission is not read again when the
		// task runs.
		if ( enabled )
		{
			panel.initTypeCombo.setEnabled( true );
			panel.initValueField.setEnabled( true );
			panel.constantField.setEnabled( true );
			panel.januaryField.setEnabled( true );
			panel.februaryField.setEnabled( true );
			panel.marchField.setEnabled( true );
			panel.aprilField.setEnabled( true );
			panel.mayField.setEnabled( true );
			panel.juneField.setEnabled( true );
			panel.julyField.setEnabled( true );
			panel.augustField.setEnabled( true );
			panel.septemberField.setEnabled( true );
			panel.octoberField.setEnabled( true );
			panel.novemberField.setEnabled( true );
			panel.decemberField.setEnabled( true );
		}
		else
		{
			panel.initTypeCombo.setEnabled( false );
			panel.initValueField.setEnabled( false );
			panel.constantField.setEnabled( false );
			panel.januaryField.setEnabled( false );
			panel.februaryField.setEnabled( false );
			panel.marchField.setEnabled( false );
			panel.aprilField.setEnabled( false );
			panel.mayField.setEnabled( false );
			panel.juneField.setEnabled( false );
			panel.julyField.setEnabled( false );
			panel.augustField.setEnabled( false );
			panel.septemberField.setEnabled( false );
			panel.octoberField.setEnabled( false );
			panel.novemberField.setEnabled( false );
			panel.decemberField.setEnabled( false );
		}
	}
}
