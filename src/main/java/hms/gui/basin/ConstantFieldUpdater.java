package hms.gui.basin;

/**
 * This class is a thin thread that updates the constant field when the
 * recession factor is changed by the model.
 *
 */
class ConstantFieldUpdater implements Runnable
{
    /**
     * The value arrives already formatted, and an empty string means the factor has no value.
     */
    final BaseflowParamPanel panel;
    private final String value;


    /** Constructor */
    ConstantFieldUpdater(BaseflowParamPanel p,String s)
    {
        panel = p;
        value = s;
    }


    /** Run method */
    @Override
    public void run()
    {
        // Return if panel is disposed
        if (panel.disposed) return;

        // Set the text of the constant field
        panel.constantField.setSavedText(value);
    }
}
