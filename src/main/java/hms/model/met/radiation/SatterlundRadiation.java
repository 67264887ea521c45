package hms.model.met.radiation;

import hms.model.data.DataCollection;
import hms.model.met.Meteorology;
import hms.model.met.Subbasin;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * The Satterlund long-wave method of a meteorology. Each subbasin gets its own
 * SatterlundRadiation3, which computes the incoming long-wave radiation from its air temperature
 * and humidity gages; the method itself keeps no settings.
 */
public class SatterlundRadiation extends RadiationController
{
    public SatterlundRadiation(Meteorology met, RadiationType type)
    {
        super(met, type);
    }

    public SatterlundRadiation(SatterlundRadiation source, Meteorology target)
    {
        super(source, target);
    }

    @Override
    public RadiationMethod getMethod()
    {
        return RadiationMethod.SATTERLUND;
    }

    @Override
    public RadiationBase createState(Subbasin sub)
    {
        SatterlundRadiation3 result = new SatterlundRadiation3(sub, getCount(), getType());
        result.setName(sub.getName());
        return result;
    }

    @Override
    public RadiationBase copyState(RadiationBase source, Subbasin target)
    {
        SatterlundRadiation3 result = new SatterlundRadiation3((SatterlundRadiation3) source, target);
        result.setName(target.getName());
        return result;
    }

    /** The method needs no time step of its own. */
    @Override
    public void setTimeStep(int minutes) {}

    /** The gages are collected by each subbasin's state. */
    @Override
    public void collectData(DataCollection collection) {}

    /** Consumes the common records and the end and method markers. */
    @Override
    public void readRecords(List parameterList)
    {
        setReading(false);
        parseLastModified(parameterList);
        final int count = parameterList.size();
        for (int n = 0; n < count; n++)
        {
            PropertyRecord record = (PropertyRecord) parameterList.get(n);
            if (record.used)
                continue;
            if (record.key == null || record.key.length() < 1
                || record.key.equalsIgnoreCase("End")
                || record.key.equalsIgnoreCase("Long-WaveMethod")
                || record.key.equalsIgnoreCase("EndLong-WaveMethod")
                || record.key.equalsIgnoreCase("Short-WaveMethod")
                || record.key.equalsIgnoreCase("EndShort-WaveMethod"))
                record.used = true;
        }
        setReading(true);
    }

    @Override
    public int writeParams(PrintWriter stream)
    {
        super.writeParams(stream);
        stream.println("End:");
        return 0;
    }
}
