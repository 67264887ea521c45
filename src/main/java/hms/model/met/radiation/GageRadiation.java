package hms.model.met.radiation;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * RadiationController implementation using one or more gages.
 * @see Meteorology
 * @see RadiationController
 * @see GageRadiation3
 */
public class GageRadiation extends RadiationController
{

    // OPERATIONS.
    /**
     * Constructor
     * @param met Meteorology
     * @param type RadiationType
     */
    public GageRadiation(Meteorology met, RadiationType type)
    {
        // Each subbasin gets its own GageRadiation3 through createState() and copyState().
        super(met, type);
    }

    /**
     * @param source GageRadiation
     * @param target Meteorology
     */
    public GageRadiation(GageRadiation source, Meteorology target)
    {
        super(source, target);
    }

    /**
     * Creates a RadiationBase object for the specified subbasin.
     * @param sub Subbasin
     * @return RadiationBase
     */
    @Override
    public RadiationBase createState(Subbasin sub)
    {
        // The current count is used as the ordinal of the new object, and its model name is the
        // subbasin name.
        GageRadiation3 result = new GageRadiation3(sub,
            getCount(), getType());
        result.setName(sub.getName());
        return result;
    }

    /**
     * Copies the source RadiationBase object for the target subbasin.
     * @param source RadiationBase
     * @param target Subbasin
     * @return RadiationBase
     */
    @Override
    public RadiationBase copyState(RadiationBase source, Subbasin target)
    {
        // The source must be a GageRadiation3, otherwise the cast throws.
        GageRadiation3 result = new GageRadiation3((GageRadiation3) source, target);
        result.setName(target.getName());
        return result;
    }

    @Override
    public RadiationMethod getMethod()
    {
        return RadiationMethod.GAGE;
    }

    /**
     * Gage data does not require a time step.
     * @param minutes int
     */
    @Override
    public void setTimeStep(int minutes) {}

    /**
     * Gage data adds nothing to the collection.
     * @param collection DataCollection
     */
    @Override
    public void collectData(DataCollection collection) {}

    /**
     * Handles parameter strings read from the parameter file by reading
     * them into memory, simulataneously marking handled strings as used.
     * @param parameterList List
     */
    @Override
    public void readRecords(List parameterList)
    {
        // Reading is switched off while the records are consumed and back on at the end.
        setReading(false);
        parseLastModified(parameterList);
        PropertyRecord parameterRecord;
        final int COUNT = parameterList.size();
        int N;
        for (N = 0; N < COUNT; N++)
        {
            parameterRecord = (PropertyRecord) parameterList.get(N);
            if (!parameterRecord.used)
            {
                // Records with a null or empty key are consumed so nothing else tries to handle
                // them.
                if ((parameterRecord.key == null)
                    || (parameterRecord.key.length() < 1))
                    parameterRecord.used = true;
                else
                {
                    if (parameterRecord.key.equalsIgnoreCase("End"))
                        parameterRecord.used = true;
                    else if (parameterRecord.key
                        .equalsIgnoreCase("Long-WaveMethod"))
                        parameterRecord.used = true;
                    else if (parameterRecord.key
                        .equalsIgnoreCase("EndLong-WaveMethod"))
                        parameterRecord.used = true;
                    // The end and method marker keys are consumed without storing anything, since
                    // this controller keeps no settings of its own.
                    if (parameterRecord.key
                        .equalsIgnoreCase("Short-WaveMethod"))
                        parameterRecord.used = true;
                    else if (parameterRecord.key
                        .equalsIgnoreCase("EndShort-WaveMethod"))
                        parameterRecord.used = true;
                }
            }
        }
        setReading(true);
    }

    /**
     * Writes parameters.
     * @param stream PrintWriter
     * @return int
     */
    @Override
    public int writeParams(PrintWriter stream)
    {
        super.writeParams(stream);
        // Writes the closing marker after the common parameters written by the superclass.
        stream.println("End:");
        return 0;
    }
}
