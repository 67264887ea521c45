/*
 * Base observer of one CalibrationVariable. Constructing it registers it with the owner, detach
 * unregisters it and clears the owner, and subclasses override the empty callbacks, which receive
 * copies.
 */
package hms.model.basin;

public class CalibrationVariableListener
{
    private CalibrationVariable m_owner;

    public CalibrationVariableListener(CalibrationVariable owner)
    {
        m_owner = owner;
        m_owner.addListener(this);
    }

    public void detach()
    {
        try
        {
            m_owner.removeListener(this);
            m_owner = null;
        }
        catch(NullPointerException _ex) { }
    }

    public CalibrationVariable getOwner() { return m_owner; }

    public void onDefaultChanged(hms.ParameterValue newValue) { }

    public void onMaximumChanged(hms.ParameterValue newMax) { }

    public void onMinimumChanged(hms.ParameterValue newMin) { }
}
