package hms.gui.basin;

import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.ProjectAdapter;

/**
 * An OptimizerStateListener which listens for changes in the state of an OptimizerTrial.
 *
 * @see OptimizerTrial
 */

class OptimizerStateListener extends ProjectAdapter
{
	/**
	 * Cleared by detach; callbacks after that swallow the resulting exception.
	 */
	private BasinOptimizerPanel panel;

//
// Public Constructors
//

	public OptimizerStateListener(BasinOptimizerPanel panel,
								  OptimizerTrial optimizer)
	{
		super(optimizer);
		this.panel = panel;
	}

//
// Other Public Methods
//

	/**
	 * Method called when the manager's name is changed.
	 * @param name String representing the new name of the manager.
	 */

	@Override
	public void setLabel(String name)
	{
		try
		{
			panel.refreshLocation(false);
		}
		catch (NullPointerException e) {}
	}
	
	/**
	 * Method called when the manager's cell is enabled or disabled.
	 *
	 * @param enabled	Indicates whether the manager cell is enabled.
	 */
	
	@Override
	public void setEnabled(boolean enabled)
	{
		try
		{
			// Disabling drops the result listener; enabling registers it again and refreshes every
			// field.
			if (!enabled) panel.disposeResultListener();
			else 		
			{
				// Register the result listener.
				panel.initResultListener();
				
				panel.refreshLocation(false);
				panel.refreshMethod(false);
				panel.refreshStart();
				panel.refreshEnd();
			}
		}
		catch (NullPointerException e){}
	}

	@Override
	public void detach()
	{
		// Detaches from the trial first, then drops the panel so late callbacks do nothing.
		super.detach();
		panel = null;
	}
}
