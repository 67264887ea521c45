package hms.model.met.evapotranspiration;

import hec.heclib.util.HecTime;

public interface EtMethod
{
	/**
	 *  Test to see if this method has been activated.  <p>
	 *
	 * @return    true if enabled<p>
	 */
	public boolean isEnabled();

	/**
	 * Factor applied to the computed evapotranspiration; PenmanMonteithEt2 multiplies each step's
	 * result by it before storing.
	 */
	public void setAreaFactor(double value);

	/**
	 *  Computes the evapostransiration for the current step size.
	 *
	 * @param  index         index into the "gage" (paired data)
	 * @param  currentTime   the current timestamp
	 * @param  stepInterval  the step interval in minutes
	 * @return               error value
	 */
	public int computeEtStep(int index, HecTime currentTime, int stepInterval);

	/**
	 *  Get the value of the computed evapotranspiration
	 *
	 * @return    the last evapostranspiration value
	 */
	public double getEtValue();

}
