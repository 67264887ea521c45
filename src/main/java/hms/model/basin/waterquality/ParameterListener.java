/*
 * Serves as a base listener on AquaticProperties: constructing one registers it with the given
 * properties, and detach unregisters it and drops the reference. Every callback, including
 * onReset, has an empty body, so a subclass overrides only the events it needs and inherits no-ops
 * for the rest. After detach, model is null.
 */
package hms.model.basin.waterquality;

import hms.ParameterValue;

public class ParameterListener
{
    /**
     * Set by the constructor and cleared by detach; subclasses can read it to query the properties
     * they listen to, but it is null once detached.
     */
    protected AquaticProperties model;

    public ParameterListener(AquaticProperties properties)
    {
        model = properties;
        // Registration happens inside the constructor, so the listener is attached as soon as it
        // exists, with no separate subscribe step for callers.
        model.addListener(this);
    }

    public void detach()
    {
        // On a second call model is already null, so removeListener throws NullPointerException,
        // which is caught and ignored; repeated detach calls therefore do nothing.
        try {
            model.removeListener(this);
            // Cleared after removal so the listener stops holding the properties and a later
            // detach takes the caught null path.
            model = null;
        }
        catch(NullPointerException e)
        {

        }
    }

    /**
     * Called when the properties are disposed and every listener is removed. Default no-op.
     */
    public void onReset()
    {
    }

    public void onEventA(ParameterValue p)
    {
    }

    public void onEventB(ParameterValue p)
    {
    }

    public void onEventC(ParameterValue p)
    {
    }

    public void onEventY(ParameterValue p)
    {
    }

    public void onEventZ(ParameterValue p)
    {
    }

    public void onEventAA(ParameterValue p)
    {
    }

    public void onEventBB(ParameterValue p)
    {
    }

    public void onEventG(ParameterValue p)
    {
    }

    public void onEventH(ParameterValue p)
    {
    }

    public void onEventI(ParameterValue p)
    {
    }

    public void onEventM(ParameterValue p)
    {
    }

    public void onEventJ(ParameterValue p)
    {
    }

    public void onEventK(ParameterValue p)
    {
    }

    public void onEventL(ParameterValue p)
    {
    }

    public void onEventN(ParameterValue p)
    {
    }

    public void onEventQ(ParameterValue p)
    {
    }

    public void onEventU(ParameterValue p)
    {
    }

    public void onEventR(ParameterValue p)
    {
    }

    public void onEventV(ParameterValue p)
    {
    }

    public void onEventS(ParameterValue p)
    {
    }

    public void onEventW(ParameterValue p)
    {
    }

    public void onEventT(ParameterValue p)
    {
    }

    public void onEventX(ParameterValue p)
    {
    }

    public void onEventD(ParameterValue p)
    {
    }

    public void onEventE(ParameterValue p)
    {
    }

    public void onEventF(ParameterValue p)
    {
    }

    public void onEventG2(ParameterValue p)
    {
    }

    public void onEventH2(ParameterValue p)
    {
    }

    public void onEventO(ParameterValue p)
    {
    }

    public void onEventCC(ParameterValue p)
    {
    }

    public void onEventD2(ParameterValue p)
    {
    }

    public void onEventP(ParameterValue p)
    {
    }

    public void onEventI2(ParameterValue p)
    {
    }

    public void onEventQ2(ParameterValue p)
    {
    }

    public void onEventE2(ParameterValue p)
    {
    }

    public void onEventF2(ParameterValue p)
    {
    }

    public void onEventR2(ParameterValue p)
    {
    }

    public void onEventJ2(ParameterValue p)
    {
    }

    public void onEventK2(ParameterValue p)
    {
    }

    public void onEventL2(ParameterValue p)
    {
    }

    public void onEventM2(ParameterValue p)
    {
    }

    public void onEventN2(ParameterValue p)
    {
    }

    public void onEventO2(ParameterValue p)
    {
    }

    public void onEventP2(ParameterValue p)
    {
    }
}
