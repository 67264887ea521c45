/*
 * Base observer of a SedimentQualityRouting. Constructing it registers it with the owner, detach
 * unregisters it and clears the reference, and the sediment setters are empty hooks for
 * subclasses.
 */
package hms.model.basin;

public class RoutingListener
{
    private hms.model.basin.SedimentQualityRouting m_owner;

    public RoutingListener(hms.model.basin.SedimentQualityRouting owner)
    {
        m_owner = owner;
        m_owner.addListener(this);
    }

    /**
     * A second call finds a null owner, and the caught NullPointerException turns it into a no-op.
     */
    public void detach()
    {
        try
        {
            m_owner.removeListener(this);
            m_owner = null;
        }
        catch(NullPointerException _ex) { }
    }

    public void addSedimentListener(hms.model.basin.sediment.TransportCalculator calculator) {
    }

    public void removeSedimentListener(hms.model.basin.sediment.TransportCalculator calculator) {
    }

    public void setEnabled(boolean newEnabled) {
    }

    public void setSedimentModel(hms.model.basin.sediment.ElementSet elements) {
    }

    public void setVisible(boolean newVisible) {
    }

    public void setFallVelocityMethod(hms.model.basin.sediment.FallVelocityMethod newMethod) {
    }

    public void setReadOnly(boolean newReadOnly) {
    }
}
