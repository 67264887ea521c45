/*
 * Sets the enabled state of the five combo-and-button pairs on a LossRateGridPanel: initial
 * content, maximum content, conductivity, suction and impervious. A false flag turns every pair
 * off. A true flag turns a pair on only when its combo's model holds more than one entry, and off
 * otherwise. Each pair sits in its own try block, so a null box or button in one pair does not
 * stop the remaining pairs from being updated.
 */
package hms.gui.basin;

class EnableButtonsTask implements Runnable
{
	final LossRateGridPanel panel;
	/**
	 * Chosen at construction; false forces every pair off, while true lets each combo's entry
	 * count decide.
	 */
	private final boolean enable;
	
	EnableButtonsTask ( LossRateGridPanel panel, boolean enable )
	{
		this.panel = panel;
		this.enable = enable;
	}
	
	public void run()
	{
		if ( enable == false )
		{
			// If the box is null, the call throws before the button is reached, so that pair's
			// button keeps its current state.
			try
			{
				panel.initialContentBox.setEnabled( false );
				panel.initialContentButton.setEnabled( false );
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				panel.maxContentBox.setEnabled( false );
				panel.maxContentButton.setEnabled( false );
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				panel.conductivityBox.setEnabled( false );
				panel.conductivityButton.setEnabled( false );
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				panel.suctionBox.setEnabled( false );
				panel.suctionButton.setEnabled( false );
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				panel.imperviousBox.setEnabled( false );
				panel.imperviousButton.setEnabled( false );
			}
			catch ( NullPointerException npe ) {}
		}
		else
		{
			try
			{
				// Needs at least two entries: a model of size 3 enables both box and button, while
				// size 1 or 0 disables both.
				if ( panel.initialContentBox.getModel().getSize() > 1 )
				{
					panel.initialContentBox.setEnabled( true );
					panel.initialContentButton.setEnabled( true );
				}
				else
				{
					panel.initialContentBox.setEnabled( false );
					panel.initialContentButton.setEnabled( false );
				}
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				if ( panel.maxContentBox.getModel().getSize() > 1 )
				{
					panel.maxContentBox.setEnabled( true );
					panel.maxContentButton.setEnabled( true );
				}
				else
				{
					panel.maxContentBox.setEnabled( false );
					panel.maxContentButton.setEnabled( false );
				}
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				if ( panel.conductivityBox.getModel().getSize() > 1 )
				{
					panel.conductivityBox.setEnabled( true );
					panel.conductivityButton.setEnabled( true );
				}
				else
				{
					panel.conductivityBox.setEnabled( false );
					panel.conductivityButton.setEnabled( false );
				}
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				if ( panel.suctionBox.getModel().getSize() > 1 )
				{
					panel.suctionBox.setEnabled( true );
					panel.suctionButton.setEnabled( true );
				}
				else
				{
					panel.suctionBox.setEnabled( false );
					panel.suctionButton.setEnabled( false );
				}
			}
			catch ( NullPointerException npe ) {}
			
			try
			{
				if ( panel.imperviousBox.getModel().getSize() > 1 )
				{
					panel.imperviousBox.setEnabled( true );
					panel.imperviousButton.setEnabled( true );
				}
				else
				{
					panel.imperviousBox.setEnabled( false );
					panel.imperviousButton.setEnabled( false );
				}
			}
			catch ( NullPointerException npe ) {}
		}
	}
}
