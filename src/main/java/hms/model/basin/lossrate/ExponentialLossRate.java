package hms.model.basin.lossrate;

import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps one ExponentialLoss calculator for a grid cell; every method other than construction
 * assumes configure has been called.
 */
public class ExponentialLossRate extends LossRate {
  private ExponentialLoss exponential;
  
  /**
   * Constructs an exponential loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public ExponentialLossRate(GridCell2 basin) {
    super(basin);
  }
 
  /**
   * Method for the associated exponential loss rate calculator
   * 
   * @return The method
   */
  
  @Override
  public LossRateMethod getMethod() {
    return LossRateMethod.EXPONENTIAL;
  }
  
  @Override
  public LossRateCalculator getState() {
    return exponential;
  }

  /**
   * Configures the exponential loss rate
   * 
   * @param config Configuration for the exponential loss rate
   */
  
  @Override
  public void configure(LossRateBase config) {
    // Resets and drops any previous calculator before building a new one from the configuration.
    if (exponential!=null) {
      exponential.reset();
      exponential = null;
    }
    // The configuration must be an ExponentialLoss, or the cast throws ClassCastException.
    exponential = new ExponentialLoss((ExponentialLoss) config, config.getBasin());
    exponential.setEnabled(true);
  }
  
  /**
   * Writes the output for this grid cell
   * 
   * @param p  Output writer
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int writeOutput(PrintWriter p) {
    return exponential.writeReport(p);
  }
  
  /**
   * Collects the alternative outputs for this grid cell
   * 
   * @param alternatives The list to contain the alternative outputs 
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int collectOutput(List alternatives) {
    return exponential.writeTables(alternatives);
  }
  
  @Override
  public void update() {
    exponential.resetState();
  }
  
  /**
   * Enables/disables the exponential loss rate
   * 
   * @param flag True to enable, false to disable 
   */
  
  @Override
  public void setEnabled(boolean flag) {
    exponential.setDirty(flag);
  }
  
  /**
   * Gets the outflow calculated by this exponential loss rate
   * 
   * @return The outflow
   */
  
  @Override
  public double getOutflow() {
    return exponential.cumulativeLoss;
  }
}
