package hms.gui.basin;

/** This class is a thin thread that updates the value text field */
class ValueTextUpdater2 implements Runnable
{
    /**
     * This runs after a delay, so the panel may be disposed by then.
     */
    final BaseflowParamPanel panel;
    private final String value;

    /** Constructor */
    ValueTextUpdater2(BaseflowParamPanel l,String s)
    {
        panel = l;
        value = s;
    }

    /** Run method */
    @Override
    public void run()
    {
        // This skips the update once dispose has set the flag.
        if (panel.disposed) return;
        panel.valueLabel.setText(value);
    }
}
