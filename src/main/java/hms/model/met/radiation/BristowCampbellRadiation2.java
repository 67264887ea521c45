/*
 * Computes one grid cell's radiation with a Bristow-Campbell solver. The apply method builds the
 * solver from a RadiationData's clear-sky transmittance, temperature-range exponent and basin
 * latitude and longitude. The setters then pass per-cell temperatures, location and an input value
 * into that solver. getValue asks the solver for its value at a time offset from the cell's
 * current time.
 */
package hms.model.met.radiation;

import hec.heclib.util.HecTime;

import hms.model.basin.GridCell2;

/**
 * RadiationProcess implementation for Bristow-Campbell Method.
 */
public class BristowCampbellRadiation2 extends RadiationProcess
{
    /**
     * Stays null until apply receives a Bristow-Campbell method, so every setter except
     * setInputValue and getValue needs apply to have run first.
     */
    private BristowCampbellSolver solver = null;
    private double inputValue;

    // CONSTRUCTORS.
	/**
	 *
	 * @param basin GridCell2
	 */
    public BristowCampbellRadiation2(GridCell2 basin)
    {
        super(basin);
    }

	/**
	 *
	 * @return RadiationMethod
	 */
    @Override
    public RadiationMethod getMethod()
    {
        return RadiationMethod.BRISTOW_CAMPBELL;
    }

	/**
	 * The specified RadiationBase is used to determine the configuration of
	 * this object.
	 * @param method RadiationBase
	 */
    @Override
    public void apply(RadiationBase method)
    {
		RadiationMethod code = method.getMethod();
		// Any other method code leaves the current solver as it is.
		switch (code)
		{
			case BRISTOW_CAMPBELL:
            case GRIDDED_BRISTOW_CAMPBELL:
				// Both accepted codes are cast to RadiationData, which supplies the parameters
				// read by createSolver.
				createSolver((RadiationData)method);
				break;
		}
    }

    private void createSolver(RadiationData method)
    {
        // A fresh solver is built on each apply, so values pushed in earlier through the setters
        // are replaced by the method's own parameters.
        solver = new BristowCampbellSolver(method.getProject());

        double clearSkyTransmittance = method.getClearSkyTransmittance().getValue2();
        solver.setTransmittance(clearSkyTransmittance);
        double temperatureRangeExponent = method.getTemperatureRangeExponent().getValue2();
        solver.setExponent(temperatureRangeExponent);
        double latitude = method.getBasinContext().getLatitude().getValue();
        double longitude = method.getBasinContext().getLongitude().getValue();
        solver.setLatitude(latitude);
        solver.setLongitude(longitude);
    }

    public void setLocation(double latitude, double longitude)
    {
        solver.setLatitude(latitude);
        solver.setLongitude(longitude);
    }

    public void setMaxTemperature(double value)
    {
        solver.setMaxTemperature(value);
    }

    public void setMinTemperature(double value)
    {
        solver.setMinTemperature(value);
    }

    public void setInputValue(double value)
    {
        inputValue = value;
    }

    /**
     *
     * @return double
     */
    @Override
    public double getValue()
    {
        HecTime solverTime = new HecTime(getBasin().getTime());
        // Moves back by half the cell's index value in minutes, using integer division: an index
        // of 60 gives 30 minutes and an index of 1 gives 0.
        solverTime.subtractMinutes(getBasin().getIndex()/2);
        return solver.valueAt(solverTime, inputValue);
    }
}
