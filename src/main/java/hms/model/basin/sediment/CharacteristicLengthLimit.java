package hms.model.basin.sediment;

import java.util.List;

/**
 * This class implements the characteristic length erosion limit.
 */
public class CharacteristicLengthLimit extends ErosionLimit {

	public CharacteristicLengthLimit() {
		super();
	}

	/**
	 * The argument is ignored; this limit has no parameters to copy.
	 */
	public CharacteristicLengthLimit(CharacteristicLengthLimit sdr) {
		super();
	}

	/**
	 * This method gets the erosion method.
	 * @return the erosion limit method.
	 */
  	@Override
  	public ErosionLimitMethod getErosionType() {
  		return ErosionLimitMethod.CHARACTERISTIC_LENGTH;
  	}

	/**
	 * This method validates the parameters.
	 * @return an integer equal to the number of validation errors
	 */
	@Override
	public int validate() {
		return 0;
	}

	/**
	 * This method sets the interval in minutes for one calculation interval.
	 * @param minutes	the interval in minutes
	 */
	@Override
	public void setTimeStep(int minutes) {
	}

	/**
	 * This method is not used.
	 */
	@Override
	public void readRecords(List list) {
	}

	/**
	 * This method returns the limited value at the given dischage.
	 * @return the limited value at the given dischage
	 */
	@Override
	public double computeLimit(double t_c, double q, double conc) {
		// D = 1.368 - e^(-L*1000 / (30q)). With L 2 and q 100, e^(-0.667) = 0.513 and D = 0.855.
		// When q is 0 the exponent is negative infinity and D = 1.368.
		double D = 1.368 - Math.exp(-(getRouting().getReachLength() * 1000.0) / (30.0 * q));
		// The cap keeps the limit at t_c or below once D exceeds 1.
		return Math.min(D, 1.0) * t_c;
	}

}
