package hms.model.met.evapotranspiration;

import hms.model.basin.GridCell2;

/**
 * ******************************************** Computation of evapotranspiration at a point.
 */
public abstract class EvapotransProcess implements EtMethod {
	/**
	 * Each process is bound to one cell for its whole life.
	 */
	public EvapotransProcess(GridCell2 a_cell) {
		cell = a_cell;
	}

	public void reset() {

	}

	/**
	 * ********************************************************* Gets the method used for the EvapotransProcess for the cell.
	 *
	 * @return The method for the cell, hence the subbasin.
	 */
	public abstract EvapotransMethod getMethod();

	/**
	 * ************************************************************ Applies the settings for the evapotranspiration parameters to the
	 * cell's evapotranspiration process.
	 *
	 * @param a_settings
	 */
	public abstract void apply(EvapotransSettings a_settings);

	/**
	 * ************************************************************* Obtains the evapotranspiration value being used in the cell.
	 *
	 * @return The evapotranspiration rate value being used in the cell
	 */
	public double getRate() {
		return rate;
	}

	/**
	 * **************************************************************** Sets the evapotranspiration rate in the cell.
	 *
	 * @param a_rate Rate being set for the cell.
	 */
	public void setRate(double a_rate) {
		rate = a_rate;
	}

	/** ************************************************** Cell the particular evapotranspiration process method is found in. */
	protected GridCell2 getCell() {
		return cell;
	}

	@Override
	public double getEtValue() {
		return getRate();
	}

	public double getEtRate() {
		return getRate();
	}

	/**
	 * Same sentinel as EvapotransSettings; subclasses may override it.
	 */
	public double getUndefinedValue() {
		return -3.4028234663852886E38;
	}

	private double rate;
	private GridCell2 cell;
}
