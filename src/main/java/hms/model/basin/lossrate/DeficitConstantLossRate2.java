package hms.model.basin.lossrate;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hec.heclib.util.HecDouble;
import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps one DeficitConstantLossRate calculator for a single grid cell and forwards state, output
 * and outflow calls to it.
 */
public class DeficitConstantLossRate2 extends LossRate {
  protected DeficitConstantLossRate deficitConstant = null;

  /**
   * Constructs a deficit constant loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public DeficitConstantLossRate2(GridCell2 basin) {
    super(basin);
  }
  
  /**
   * Method for the associated deficit and constant loss rate calculator
   * 
   * @return The method
   */
  
  @Override
  public LossRateMethod getMethod() {
	  return LossRateMethod.DEFICIT_CONSTANT;
  }
  
  @Override
  public LossRateCalculator getState() {
	  return deficitConstant;
  }

  /**
   * Configures the deficit constant loss rate
   * 
   * @param config Configuration for the deficit constant loss rate
   */
  
  @Override
  public void configure(LossRateBase config) {
    LossRateMethod method = config.getMethod();
    switch (method) {
      case DEFICIT_CONSTANT:
        loadDeficitConstant((DeficitConstantLossRate) config);
        break;
      case GRIDDED_DEFICIT_CONSTANT:
        // The int result is discarded, so a missing or invalid gridded value never stops
        // configure.
        applyGriddedDeficitConstant((GriddedDeficitConstantConfig) config);
        break;
      default:
        throw new IllegalArgumentException("Loss rate method: " + method);
    }
  }
    
  private void loadDeficitConstant(DeficitConstantLossRate config) {
    // Any earlier calculator is reset and dropped, so reconfiguring never leaves two calculators
    // for one cell.
    if (deficitConstant != null) {
      deficitConstant.reset();
      deficitConstant = null;
    }
    // The calculator is built from the configuration and that configuration's cell, not from the
    // basin field.
    deficitConstant = new DeficitConstantLossRate(config, config.getBasin());
    deficitConstant.setEnabled(true);
  }

  private int applyGriddedDeficitConstant(GriddedDeficitConstantConfig config) {
    int error = 0;

    if (deficitConstant != null) {
      deficitConstant.reset();
      deficitConstant = null;
    }
    deficitConstant = new DeficitConstantLossRate(config.getBasin());
    deficitConstant.setRecorded(true);
    deficitConstant.setEnabled(true);
    
    int column = basin.getColumn();
    int row = basin.getRow();
    
    double initialDeficit = config.getInitialDeficitValue(column, row);
    // This sentinel marks a grid cell with no data; the value is still stored, and the error is
    // only returned after all four parameters are read.
    if (initialDeficit==-3.4028234663852886E38)
      error = -1;
    deficitConstant.setInitialDeficitValue(initialDeficit);
    
    double maximumDeficit = config.getMaximumDeficitValue(column, row);
    if (maximumDeficit==-3.4028234663852886E38)
      error = -1;
    deficitConstant.setMaximumDeficitValue(maximumDeficit);
    
    double percolationRate = config.getPercolationRateValue(column, row);
    if (percolationRate==-3.4028234663852886E38)
      error = -1;
    deficitConstant.setPercolationRateValue(percolationRate);
    
    double percentImpervious = config.getImperviousAreaValue(column, row);
    if (percentImpervious==-3.4028234663852886E38)
      error = -1;
    deficitConstant.setPercentImpervious(new HecDouble(percentImpervious));
    
    // Validation is skipped when any parameter was missing, so a missing value never also raises
    // error 44725.
    if (error<0)
      return error;
    
    if (deficitConstant.validate() > 0) {
      // The message argument is "column,row", for example "12,7".
      String pref = column + "," + row;
      Object[] vals = new Object[] {pref};
      ErrorProcessor.notifyError(44725, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      error = -1;
    }
    return error;
  }    

  @Override
  public void update() {
    deficitConstant.resetState();
  }
  
  /**
   * Enables/disables the deficit constant loss rate
   * 
   * @param flag True to enable, false to disable 
   */
  
  @Override
  public void setEnabled(boolean flag) {
    deficitConstant.setDirty(flag);
  }
  
  /**
   * Writes the output for this grid cell
   * 
   * @param p  Output writer
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int writeOutput(PrintWriter p) {
    return deficitConstant.writeReport(p);
  }
  
  /**
   * Collects the alternative outputs for this grid cell
   * 
   * @param alternatives The list to contain the alternative outputs 
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int collectOutput(List alternatives) {
    return deficitConstant.writeTables(alternatives);
  }
  
  /**
   * Gets the outflow calculated by this deficit constant loss rate
   * 
   * @return The outflow
   */
  
  @Override
  public double getOutflow() {
    return deficitConstant.cumulativeLoss;
  }
  
  /**
   * Gets the state variable representing deficit
   * 
   * @return The deficit
   */
  
  @Override
  public double getDeficit() {
    // Refreshes the inherited deficit from the calculator's maximum deficit before the base getter
    // returns it.
    deficit = deficitConstant.getMaxDeficit();
    return super.getDeficit();
  }
  
  @Override
  public double getCapacity() {
    capacity = deficitConstant.getAverageRate();
    return super.getCapacity();
  }
  
  /**
   * Gets one minus the ratio of the current deficit to the maximum deficit
   * 
   * @return The ratio
   */
  
  @Override
  public double getRatio() {
    double maximumDeficit = deficitConstant.getMaximumDeficitValue();
    // Uses the deficit field last set by getDeficit, so call getDeficit first for a current value;
    // a zero maximum deficit gives an infinite or NaN ratio.
    return 1.0 - (deficit/maximumDeficit);
  }
}
