package hms.gui.basin;

/**
 * Simple implementation of a runnable for updating the value of a grid
 * shift time spinner field.
 *
 */
class SpinnerValueUpdater2 implements Runnable
{
    /** Owning panel. */
    final PrecipitationGridPanel panel;

    /** New value we wish the spinner to display. */
    private final Integer value;

    /**
     * Initializing constructor.
     * @param xpanel our owning panel.
     * @param nvalue new value we wish the spinner to display.
     */
    SpinnerValueUpdater2(PrecipitationGridPanel xpanel, Integer nvalue)
    {
        panel = xpanel;
        value = nvalue;
    }


    @Override
    public void run()
    {
        // Update the shift field value.
        if (panel.closed)
        {
            return;
        }

        try
        {
            // If setValue throws, the handlers below skip setLastValue, so the last value stays
            // unchanged.
            panel.shiftSpinner.setValue(value);
            // This is recorded only after setValue has accepted the value.
            panel.shiftSpinner.setInitialValue(value.intValue());
        }
        catch(NullPointerException npe)
        {
            // Ignore situations where the spinner is not yet initialized.
        }
        catch(IllegalArgumentException iae)
        {
            // Ignore values the spinner does not accept.
        }
    }
}
