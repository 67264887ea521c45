package hms.gui.basin;

/**
 * Update the precipitation grid panel name property label.
 *
 */
class LabelTextUpdater8 implements Runnable
{
    /** Owning panel. */
    final PrecipitationGridPanel panel;

    /** Label text we want displayed. */
    private final String text;

    /**
     * Initializing constructor.
     * @param xpanel our owning panel.
     * @param ntext text to display in the label.
     */
    LabelTextUpdater8(PrecipitationGridPanel xpanel, String ntext)
    {
        panel = xpanel;
        text = ntext;
    }


    @Override
    public void run()
    {
        // Update the name label text.
        if (panel.closed)
        {
            // The panel may have been released before this queued update runs. Skip the label
            // update in that case.
            return;
        }

        panel.nameLabel.setText(text);
    }
}
