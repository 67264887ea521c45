/*
 * Supplies a subbasin's radiation from one solar-radiation time-series gage, chosen by name.
 * Parameter records set the name. setGageName re-attaches a GageListener to the matching gage and
 * tells GageNameListener listeners about the change. Database callbacks keep the name in step when
 * gages are renamed or added. The call order matters: calculate checks the name and gage and sets
 * the enabled flag, onStart then loads the gage values for the run window only if that flag is on,
 * and computeAt copies the loaded value for each step index.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.data.DataCollection;
import hms.model.data.DataManager;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataReference;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;
import hms.model.met.Subbasin;
import hms.model.project.ProjectSettings2;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * RadiationBase implementation using a single gage.
 * @see Subbasin
 * @see RadiationBase
 */
public class GageRadiation3 extends RadiationBase
{
    /**
     * Set by calculate, which clears it only when no gage name is set. It controls whether onStart
     * loads values and whether getHourlyValue reads them.
     */
    private boolean enabled;
    private String gageName;
    /**
     * Filled by loadValues at the start of a run and indexed by step index. It is null before the
     * first start and whenever the object is disabled.
     */
    private double[] hourlyValues;
    /**
     * Holds at most one listener, for the gage currently named. It is replaced each time the name
     * changes and released in dispose.
     */
    private GageListener gageListener;

    /**
     * Constructor
     * @param sub Subbasin
     * @param ordinal int: Ordinal number for this object.
     * @param type RadiationType
     */
    public GageRadiation3(Subbasin sub, int ordinal, RadiationType type)
    {
        super(sub, ordinal, type);
        // An empty name means no gage; calculate then disables this object.
        gageName = "";
        gageListener = null;
    }

    /**
     * Constructor
     * @param source GageRadiation3
     * @param target Subbasin
     */
    public GageRadiation3(GageRadiation3 source, Subbasin target)
    {
        super(source, target);
        gageName = new String(source.gageName);
        gageListener = null;
        // A listener is attached only when a solar-radiation gage of that name exists; otherwise
        // it stays null until setGageName finds one.
        if ((gageName != null) && (gageName.length() > 0))
        {
            TimeSeriesGage pdc = DataManager.findTimeSeriesGage(gageName,
                TimeSeriesGageType.SOLAR_RADIATION);
            if (pdc != null)
                gageListener = new GageListener(this, this, pdc);
        }
    }

    /**
     * Release contained resources.
     */
    @Override
    public void dispose()
    {
        // Detaching from the gage first means the released listener no longer notifies this object
        // while the superclass disposes it.
        if (gageListener != null)
        {
            gageListener.release();
            gageListener = null;
        }
        super.dispose();
    }

    /**
     * Returns the method code for this object.
     * @return RadiationMethod
     */
    @Override
    public RadiationMethod getMethod()
    {
        return RadiationMethod.GAGE;
    }

    /**
     * Returns the database times series names required for this object.
     * @return Set
     */
    @Override
    public Set getRequiredSeries()
    {
        // Declares no database series, because onStart loads the values from the named gage
        // instead.
        return Collections.emptySet();
    }

    /**
     * Returns the gage name.
     * @return String
     */
    public synchronized String getGageName()
    {
        return gageName;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean value)
    {
        enabled = value;
    }

    /**
     * Validates this object.
     * @return int: Number of validation errors logged.
     */
    @Override
    public int calculate()
    {
        int errorCount = 0;
        String identifier;

        // Error counts by case: an empty name gives 1 (a note, plus error 21954 below); a name
        // with no matching gage gives 1; a found gage whose validate reports 3 errors gives 3.
        identifier = getGageName();
        if ((identifier == null) || (identifier.length() == 0))
        {
            setEnabled(false);
            ErrorProcessor
                .notifyError(21950,
                    new Object[]
                    {
                        getType().displayString(),
                        getModelName() }, ErrorLevel.NOTE,
                    ErrorDestination.DISPLAYLIST);
        }
        else
        {
            setEnabled(true);
            TimeSeriesGage pdc = DataManager.findTimeSeriesGage(identifier,
                TimeSeriesGageType.SOLAR_RADIATION);
            if (pdc == null)
            {
                errorCount += 1;
                ErrorProcessor
                    .notifyError(21951,
                        new Object[]
                        { identifier }, ErrorLevel.ERROR,
                        ErrorDestination.DISPLAYLIST);
            }
            else
            {
                // The gage is checked only when it was found by name, and its own error count is
                // added to this object's count.
                int pdcErrorCount = pdc.validate();
                if (pdcErrorCount > 0)
                {
                    ErrorProcessor
                        .notifyError(21952,
                            new Object[]
                            { getModelName() }, ErrorLevel.ERROR,
                            ErrorDestination.DISPLAYLIST);
                    errorCount += pdcErrorCount;
                }
            }
        }
        // Only the empty-name branch leaves the object disabled, so only that branch gets this
        // extra error.
        if (!isEnabled())
        {
            errorCount += 1;
            ErrorProcessor
                .notifyError(21954, new Object[]
                { getModelName() }, ErrorLevel.ERROR,
                    ErrorDestination.DISPLAYLIST);
        }

        return errorCount;
    }

    /**
     * Sets the loaded gage value at the specified index.
     * @param index int
     * @param time HecTime
     * @param timeStep int
     * @return int: Number of calculation errors encountered.
     */
    @Override
    public int computeAt(int index, HecTime time, int timeStep)
    {
        // Ignores time and timeStep. The index must fall within the values loaded at onStart.
        setValue(index, getHourlyValue(index));
        return 0;
    }

    private double getHourlyValue(int index)
    {
        double[] values = null;
        if (isEnabled())
        {
            values = hourlyValues;
        }
        // Sentinel for "no value", returned when the object is disabled or nothing was loaded.
        double result = -3.4028234663852886E38;
        if (values != null)
        {
            result = values[index];
        }
        return result;
    }

    /**
     * Reads the parameters into this object, marking handled records as used.
     * @param parameterList List
     */
    @Override
    public void applyToList(List parameterList)
    {
        // Parsing runs between setUpdating(false) and setUpdating(true).
        setUpdating(false);
        PropertyRecord parameterRecord;
        final int SIZE = parameterList.size();
        for (int N = 0; N < SIZE; N++)
        {
            parameterRecord = (PropertyRecord) parameterList.get(N);
            if (!parameterRecord.used)
            {
                // A long-wave name goes to this object if it is long-wave. Otherwise it goes to
                // the subbasin's long-wave object when that is a GageRadiation3. If neither
                // applies, the record stays unused for another reader.
                if (parameterRecord.key
                    .equalsIgnoreCase("Long-WaveRadiationGageName"))
                {
                    if (isLongWave())
                    {
                        setGageName(parameterRecord.value);
                        parameterRecord.used = true;
                    }
                    else
                    {
                        RadiationBase rad = getSubbasin().getLongWaveRadiation();
                        if ((rad != null) && (rad instanceof GageRadiation3))
                        {
                            ((GageRadiation3) rad).setGageName(parameterRecord.value);
                            parameterRecord.used = true;
                        }
                    }
                }
                else if (parameterRecord.key
                    .equalsIgnoreCase("Short-WaveRadiationGageName"))
                {
                    if (isShortWave())
                    {
                        setGageName(parameterRecord.value);
                        parameterRecord.used = true;
                    }
                    else
                    {
                        RadiationBase rad = getSubbasin().getShortWaveRadiation();
                        if ((rad != null) && (rad instanceof GageRadiation3))
                        {
                            ((GageRadiation3) rad).setGageName(parameterRecord.value);
                            parameterRecord.used = true;
                        }
                    }
                }
                else if (parameterRecord.key
                    .equalsIgnoreCase("EndRadiation"))
                {
                    // The loop stops at the end marker, so records after it stay unused and remain
                    // available to other readers.
                    parameterRecord.used = true;
                    break;
                }
                else if (parameterRecord.key
                    .equalsIgnoreCase("BeginLong-WaveRadiation"))
                    parameterRecord.used = true;
                else if (parameterRecord.key
                    .equalsIgnoreCase("EndLong-WaveRadiation"))
                    parameterRecord.used = true;
                else if (parameterRecord.key
                    .equalsIgnoreCase("BeginShort-WaveRadiation"))
                    parameterRecord.used = true;
                else if (parameterRecord.key
                    .equalsIgnoreCase("EndShort-WaveRadiation"))
                    parameterRecord.used = true;
                else if (parameterRecord.key
                    .equalsIgnoreCase("RadiationGageName"))
                {
                    // The generic key sets this object's name whatever its wave type.
                    setGageName(parameterRecord.value);
                    parameterRecord.used = true;
                }
            }
        }
        setUpdating(true);
    }

    /**
     * Writes output header parameters for this Model element
     * @param stream PrintWriter
     * @return int
     */
    @Override
    public int writeHeader(PrintWriter stream)
    {
        super.writeHeader(stream);
        String name = getGageName();
        if ((name != null) && (name.length() > 0))
        {
            // The name line is written only for a non-empty name, and the closing line depends on
            // the wave type.
            stream.println("     Radiation Gage Name: " + name);
        }
        if (isShortWave())
        {
            stream.println("     End Short-Wave Radiation: ");
        }
        else if (isLongWave())
        {
            stream.println("     End Long-Wave Radiation: ");
        }
        return 0;
    }

    /**
     * Sets the name of the Solar Radiation TimeSeriesGage associated with this object.
     * @param name String
     */
    public synchronized void setGageName(String name)
    {
        // The early return applies only when both names are non-null and the name comparator finds
        // them equal. In that case the listener is not rebuilt and no one is notified. A null on
        // either side always goes through.
        if ((gageName != null) && (name != null)
            && DataUtil.getNameComparator().equals(gageName, name))
            return;
        gageName = name;
        if (gageListener != null)
        {
            gageListener.release();
            gageListener = null;
        }
        // If no gage with this name exists, including for an empty name, the object is left
        // without a listener.
        TimeSeriesGage pdc = DataManager.findTimeSeriesGage(gageName,
            TimeSeriesGageType.SOLAR_RADIATION);
        if (pdc != null)
            gageListener = new GageListener(this, this, pdc);
        // Listeners are told of the new name even when no gage of that name was found.
        notifyGageChanged(gageName);
    }

    /**
     * Handles generic responses when gages are changed in the database.
     * @param oldName String
     * @param newName String
     * @param type TimeSeriesGageType
     * @return int
     */
    @Override
    public int onGageValue(String oldName, String newName, TimeSeriesGageType type)
    {
        int count = super.onGageValue(oldName, newName, type);
        if (type.equals(TimeSeriesGageType.SOLAR_RADIATION))
        {
            // When a solar-radiation gage is renamed from the current name, this object adopts the
            // new name and counts one change.
            if (DataUtil.getNameComparator().equals(oldName, getGageName()))
            {
                setGageName(newName);
                count += 1;
            }
        }
        return count;
    }

    /**
     * Handles a gage notification from the database; clears the gage name
     * when it matches the named solar radiation gage.
     * @param name String
     * @param type TimeSeriesGageType
     * @return int
     */
    @Override
    public int onGageAdded(String name, TimeSeriesGageType type)
    {
        int result = super.onGageAdded(name, type);
        if (type.equals(TimeSeriesGageType.SOLAR_RADIATION))
        {
            // A solar-radiation gage added under the current name clears the name. The next
            // calculate then disables this object and reports errors.
            if (DataUtil.getNameComparator().equals(name, getGageName()))
            {
                setGageName("");
                result += 1;
            }
        }
        return result;
    }

    /**
     * Adds the gage references of this object to the collection.
     * @param collection DataCollection
     */
    @Override
    public void collectData(DataCollection collection)
    {
        super.collectData(collection);

        String name = getGageName();
        if ((name != null) && (name.length() > 0))
        {
            // Only a non-empty name adds a gage reference to the collection.
            collection.add(new PairedDataReference(collection, name,
                TimeSeriesGageType.SOLAR_RADIATION));
        }
    }

    private void notifyGageChanged(String pdcName)
    {
        // Copying the listener list under its lock lets listeners add or remove themselves during
        // the callback without changing the list being iterated.
        resetWarning();
        List listenerList = getListeners();
        List copyList;
        synchronized (listenerList)
        {
            copyList = new ArrayList(listenerList);
        }
        Iterator it = copyList.iterator();
        GageNameListener listener;
        while (it.hasNext())
        {
            try
            {
                listener = (GageNameListener) it.next();
                listener.onGageNameChanged(pdcName);
            }
            catch (ClassCastException cce)
            { /* Listeners of other types are skipped. */
            }
        }
    }

    /**
     * Model method.
     * Loads the gage values for the run.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        // Values are loaded after the superclass start, using the enabled flag set by the last
        // calculate.
        loadValues();
    }

    private void loadValues()
    {
        // Clearing first keeps a disabled object from reusing values left over from an earlier
        // run.
        hourlyValues = null;
        ProjectSettings2 settings = getProject();
        HecTime startTime = settings.getStartTime();
        HecTime endTime = settings.getEndTime();
        int interval = settings.getTimeStep();
        if (isEnabled())
        {
            hourlyValues = loadGageData(getGageName(),
                TimeSeriesGageType.SOLAR_RADIATION, startTime, endTime,
                interval);
        }
        else
        {
            hourlyValues = null;
        }
    }
}
