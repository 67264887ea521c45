/*
 * Receives a gridded precipitation method's step start and end times, plus grid name and time
 * shift changes; every handler is empty.
 */
package hms.model.met.precip;

import hec.heclib.util.HecTime;

public class PrecipTimeListener extends PrecipChild
{
    public PrecipTimeListener(GriddedPrecip gridPrecip)
    {
        super(gridPrecip);
    }
    public void onStartTime(HecTime startTime){}
    public void onEndTime(HecTime endTime){}
    public void onGridNameChanged(String newName){}
    public void onTimeShiftChanged(int newShift){}
}
