/*
 * Holds one calibration target: a copied model parameter with a name, an instance number, and
 * default, minimum and maximum values. It reports changes to those values first to the owning
 * CalibrationParameters and then to registered listeners. parseFields fills it from property
 * records and builds the parameter through ComputationMethodFactory once the whole block has been
 * read. The bound setters skip unchanged input, update the stored value in place and then notify,
 * while setMaximumParameter, setMinimumParameter and setCalibrationVariable change state without
 * notifying. The listener list has its own lock while the bounds use the object's monitor, and
 * notifying setters need a basin, so they must not run after dispose.
 */
package hms.model.basin;

import hms.ParameterValue;
import hms.model.ModelParameter;
import hms.model.UndefinedParameter;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CalibrationVariable
{


    /**
     * The basin must be non-null. Its computation point index is read here and passed as the
     * second argument of all three undefined values, and parseFields reads it again when it builds
     * the parameter.
     */
    public CalibrationVariable(CalibrationParameters basin)
    {
        m_basin = basin;
        m_Name = "";
        m_calibrationVariable = new ModelParameter(UndefinedParameter.UNDEFINED, new ParameterValue());
        m_instance = 0;
        int precision = basin.getComputationPoint().getIndex();
        m_defaultValue = new ParameterValue(hms.Constants.UNDEFINED_VALUE, precision);
        m_low = new ParameterValue(hms.Constants.UNDEFINED_VALUE, precision);
        m_high = new ParameterValue(hms.Constants.UNDEFINED_VALUE, precision);
        m_listeners = new ArrayList();
    }

    /**
     * Iterates over a copy because each detach calls removeListener on this object, which would
     * change m_listeners mid-iteration; the lock is reentrant, so that nested call does not block.
     * The final clear drops any entry whose detach did not remove it, such as a listener already
     * detached from its owner.
     */
    public void dispose()
    {
        m_basin = null;
        if(m_listeners != null && m_listeners.size() > 0)
        {
            synchronized(m_listeners)
            {
                List list = new ArrayList(m_listeners);
                Iterator iter = list.iterator();
                while(iter.hasNext())
                {
                    CalibrationVariableListener lsnr = (CalibrationVariableListener)iter.next();
                    lsnr.detach();
                }
                m_listeners.clear();
                return;
            }
        }
    }

    public void addListener(CalibrationVariableListener newListener)
    {
        synchronized(m_listeners)
        {
            m_listeners.add(newListener);
        }
    }

    public void removeListener(CalibrationVariableListener listener)
    {
        synchronized(m_listeners)
        {
            m_listeners.remove(listener);
        }
    }

    public abstract CalibrationVariableType getVariableType();

    /**
     * Two variables match when type, instance, parameter item type and internal name are equal and
     * the names are equal under the shared name collator. hashCode lowercases the name instead, so
     * the two stay consistent only while names the collator treats as equal also match after
     * lowercasing.
     */
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(o instanceof CalibrationVariable)
        {
            CalibrationVariable cv = (CalibrationVariable)o;
            Collator col = hms.model.data.DataUtil.getNameComparator();

            if(getVariableType().equals(cv.getVariableType()) && col.equals(getName(), cv.getName()) && getCalibrationVariable().getItemType().equals(cv.getCalibrationVariable().getItemType()) && getCalibrationVariable().getInternalName().equals(cv.getCalibrationVariable().getInternalName()) && getInstance() == cv.getInstance())
                return true;
        }
        return false;
    }

    public int hashCode()
    {
        int result = 17;
        result = 31 * result + getVariableType().hashCode();
        result = 31 * result + getName().toLowerCase().hashCode();
        result = 31 * result + getCalibrationVariable().getItemType().hashCode();
        result = 31 * result + getCalibrationVariable().getInternalName().hashCode();
        result = 31 * result + getInstance();
        return result;
    }

    public CalibrationParameters getBasin()
    {
        return m_basin;
    }

    protected void setBasin(CalibrationParameters basin)
    {
        m_basin = basin;
    }

    public String getName()
    {
        return m_Name;
    }

    public void setName(String name)
    {
        m_Name = name;
    }

    /**
     * Copies the parameter, then rebuilds both bounds from its value and puts the previous numbers
     * back with setHecValue. The bounds therefore take the new parameter's settings but keep their
     * limits. The default value is untouched, and neither the basin nor any listener is told.
     */
    public void setCalibrationVariable(ModelParameter calibrationVariable)
    {
        m_calibrationVariable = new ModelParameter(calibrationVariable);
        hec.heclib.util.HecDouble maxD = m_high.getValue();
        m_high = new ParameterValue(m_calibrationVariable.getValue());
        m_high.setHecValue(maxD);
        hec.heclib.util.HecDouble minD = m_low.getValue();
        m_low = new ParameterValue(m_calibrationVariable.getValue());
        m_low.setHecValue(minD);
    }

    public ModelParameter getCalibrationVariable()
    {
        return m_calibrationVariable;
    }

    public void setInstance(int instance)
    {
        m_instance = instance;
    }

    public int getInstance()
    {
        return m_instance;
    }

    /**
     * Returns the live object, not a copy, so changing it directly skips all notification; the
     * same holds for getMinimumValue.
     */
    public synchronized ParameterValue getMaximumValue()
    {
        return m_high;
    }

    public synchronized ParameterValue getMinimumValue()
    {
        return m_low;
    }

    /**
     * Returns 0 without notifying when the current text already matches, ignoring case. Otherwise
     * it returns parseValue's code and notifies whatever that code is.
     */
    public synchronized int setMaximumValue(String newMax)
    {
        if(m_high.toString().compareToIgnoreCase(newMax) == 0)
            return 0;
        int code = 0;
        code = m_high.parseValue(newMax);
        notifyMaximumChanged(m_high);
        return code;
    }

    /**
     * A number equal to the current one skips the update; otherwise the code from setHecValue is
     * returned after notifying.
     */
    public synchronized int setMaximumValueDouble(hec.heclib.util.HecDouble newMax)
    {
        if(m_high.getValue().equals(newMax))
            return 0;
        int code = 0;
        code = m_high.setHecValue(newMax);
        notifyMaximumChanged(m_high);
        return code;
    }

    /**
     * Copies into the existing object, so holders of getMaximumValue see the change, but no one is
     * notified.
     */
    public synchronized void setMaximumParameter(ParameterValue maxValue)
    {
        m_high.copyFrom(maxValue);
    }

    public synchronized int setMinimumValue(String newMin)
    {
        if(m_low.toString().compareToIgnoreCase(newMin) == 0)
            return 0;
        int code = 0;
        code = m_low.parseValue(newMin);
        notifyMinimumChanged(m_low);
        return code;
    }

    public synchronized int setMinimumValueDouble(hec.heclib.util.HecDouble newMin)
    {
        if(m_low.getValue().equals(newMin))
            return 0;
        int code = 0;
        code = m_low.setHecValue(newMin);
        notifyMinimumChanged(m_low);
        return code;
    }

    public synchronized void setMinimumParameter(ParameterValue minValue)
    {
        m_low.copyFrom(minValue);
    }

    public abstract ParameterValue getParameterValue();

    public abstract int valueIndex(hec.heclib.util.HecDouble hecdouble);

    /**
     * Stores a copy, so later changes to the argument do not reach this variable, and notifies
     * only when the new value is not equal to the current one.
     */
    public void setDefaultValue(ParameterValue newDefaultValue)
    {
        if(m_defaultValue.equals(newDefaultValue))
        {
            return;
        } else
        {
            m_defaultValue = new ParameterValue(newDefaultValue);
            notifyDefaultChanged(m_defaultValue);
            return;
        }
    }

    public ParameterValue getDefaultValue()
    {
        return m_defaultValue;
    }

    public void setMethodNames(String categoryName, String methodName) { }

    public String getMethodDescription()
    {
        return getCalibrationVariable().getText();
    }

    /**
     * Scans property records, skipping any already marked used and marking each one it consumes so
     * the caller can tell what is left; EndCalibrationVariable ends the scan. The parameter is
     * built after the loop, so key order inside the block does not matter, and only when a
     * MethodCategory other than UNDEFINED was read. For example, TargetName, MethodCategory,
     * Method, ParameterName, Instance=2 and MinimumAllowedValue=0.5 set the name and instance and
     * notify the new minimum. They then build the parameter with index 2, while
     * setCalibrationVariable keeps the 0.5 bound.
     */
    public void parseFields(List fields)
    {
        ParameterValue pv = new ParameterValue();
        // One reusable value parses both bounds, and only its number is handed on.
        pv.setParseMode(2);
        int size = fields.size();

        hms.model.ComputationMethodCategory methodCategory = hms.model.ComputationMethodCategory.UNDEFINED;
        java.lang.String cm = "";
        java.lang.String cmPN = "";
        int instance = 0;
        for(int i = 0; i < size; i++)
        {
            hms.util.PropertyRecord pr = (hms.util.PropertyRecord)fields.get(i);
            if(pr.used)
                continue;
            if(pr.key.equalsIgnoreCase("TargetName"))
            {
                pr.used = true;
                setName(pr.value);
                continue;
            }
            if(pr.key.equalsIgnoreCase("MethodCategory"))
            {
                pr.used = true;
                methodCategory = hms.model.ComputationMethodCategory.fromString(pr.value);
                continue;
            }
            if(pr.key.equalsIgnoreCase("Method"))
            {
                pr.used = true;
                cm = pr.value;
                continue;
            }
            if(pr.key.equalsIgnoreCase("ParameterName"))
            {
                pr.used = true;
                cmPN = pr.value;
                continue;
            }
            if(pr.key.equalsIgnoreCase("Instance"))
            {
                pr.used = true;
                // A non-integer Instance value throws NumberFormatException out of this method.
                instance = Integer.parseInt(pr.value);
                setInstance(instance);
                continue;
            }
            if(pr.key.equalsIgnoreCase("MinimumAllowedValue"))
            {
                pr.used = true;
                pv.parseValue(pr.value);
                // Goes through the notifying setter, so the basin must already be set.
                setMinimumValueDouble(pv.getValue());
                continue;
            }
            if(pr.key.equalsIgnoreCase("MaximumAllowedValue"))
            {
                pr.used = true;
                pv.parseValue(pr.value);
                setMaximumValueDouble(pv.getValue());
                continue;
            }
            if(pr.key.equalsIgnoreCase("EndCalibrationVariable"))
            {
                pr.used = true;
                break;
            }
        }

        if(!methodCategory.equals(hms.model.ComputationMethodCategory.UNDEFINED))
        {
            ModelParameter mParam = (ModelParameter)hms.model.ComputationMethodFactory.getMethodParameter(hms.model.ComputationMethodFactory.create(methodCategory, cm), cmPN, m_basin.getComputationPoint().getIndex());
            mParam.setIndex(instance);
            setCalibrationVariable(mParam);
        }
    }

    public void printDetails(java.io.PrintWriter out)
    {
        out.println();
        out.println("     Calibration Variable: " + getVariableType());
        out.println("     Method Category: " + getCalibrationVariable().getItemType().category());
        out.println("     Method: " + getCalibrationVariable().getItemType().toString());
        out.println("     Parameter Name: " + getCalibrationVariable().getInternalName());
        out.println("     Instance: " + Integer.toString(getInstance()));
        out.println("     Minimum Allowed Value: " + getMinimumValue().format(2));
        out.println("     Maximum Allowed Value: " + getMaximumValue().format(2));
    }

    /**
     * The same integer goes to setPrecision on all three values and to setUnitSystem on the
     * parameter.
     */
    public void updateInstance(int newP)
    {
        getDefaultValue().setPrecision(newP);
        getMinimumValue().setPrecision(newP);
        getMaximumValue().setPrecision(newP);
        getCalibrationVariable().setUnitSystem(newP);
    }

    /**
     * Runs before any listener callback, so the basin always hears of a change first.
     */
    private void notifyChanged() {
        getBasin().notifyVariableUpdated(this);
    }

    /**
     * Snapshots the list under its lock so callbacks run without holding it and may add or remove
     * listeners. All listeners share one copy of the value. A ClassCastException for an entry is
     * swallowed and the loop moves on. When called from a synchronized setter, callbacks run while
     * this object's monitor is held.
     */
    private void notifyDefaultChanged(ParameterValue newDefault)
    {
        notifyChanged();
        List listeners;
        synchronized(m_listeners)
        {
            listeners = new ArrayList(m_listeners);
        }
        ParameterValue param = new ParameterValue(newDefault);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            try {
                CalibrationVariableListener listener = (CalibrationVariableListener)iterator.next();
                listener.onDefaultChanged(param);
            } catch(ClassCastException _ex) { }
        }
    }

    private void notifyMaximumChanged(ParameterValue newMax) {
        notifyChanged();
        List listeners;
        synchronized(m_listeners)
        {
            listeners = new ArrayList(m_listeners);
        }
        ParameterValue param = new ParameterValue(newMax);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            try {
                CalibrationVariableListener listener = (CalibrationVariableListener)iterator.next();
                listener.onMaximumChanged(param);
            } catch(ClassCastException _ex) { }
        }
    }

    private void notifyMinimumChanged(ParameterValue newMin) {
        notifyChanged();
        List listeners;
        synchronized(m_listeners)
        {
            listeners = new ArrayList(m_listeners);
        }
        ParameterValue param = new ParameterValue(newMin);
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            try {
                CalibrationVariableListener listener = (CalibrationVariableListener)iterator.next();
                listener.onMinimumChanged(param);
            } catch(ClassCastException _ex) { }
        }
    }

    private CalibrationParameters m_basin;
    private java.lang.String m_Name;
    private ModelParameter m_calibrationVariable;
    private int m_instance;
    private ParameterValue m_defaultValue;
    private ParameterValue m_low;
    private ParameterValue m_high;
    /**
     * A raw list of CalibrationVariableListener, guarded by synchronizing on the list itself.
     */
    private List m_listeners;
}
