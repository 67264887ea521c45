package hms.model.met.precip;

import hec.heclib.util.HecDoubleArray;

/**
 * <code>MethodAdapter</code> is an adapter for the method listener interface
 * of <code>FreqHypotheticalPrecip</code>.
 */
public class MethodAdapter extends PrecipChild
{
    /**
     * Associate this listener with the candidate parent.
     *
     * @param newParent Parent for this child.
     */
    public MethodAdapter(FreqHypotheticalPrecip newParent)
    {
        super(newParent);
    }
    
    /**
     * Every callback is an empty default, so subclasses override only the events they handle.
     */
    public void onStart(boolean notify) {}
    public void onStop(boolean notify) {}
    public void onPause(boolean notify) {}
    public void onIndexChanged(hms.ParameterValue index) {}
    public void onNameChanged(hms.ParameterValue name) {}
    public void onWeightChanged(hms.ParameterValue weight) {}
    public void onDurationChanged(hms.ParameterValue duration) {}
    public void onGageChanged(hms.ParameterValue e) {}
    public void onValuesChanged(HecDoubleArray values) {}
}
