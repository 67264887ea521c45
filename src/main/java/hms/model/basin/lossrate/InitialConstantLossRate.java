package hms.model.basin.lossrate;

import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps one InitialConstantState calculator for a grid cell; other methods assume configure has
 * been called first.
 */
public class InitialConstantLossRate extends LossRate {
  private InitialConstantState initialConstant;

  /**
   * Constructs an initial constant loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public InitialConstantLossRate(GridCell2 basin) {
    super(basin);
  }
 
  /**
   * Method for the associated initial constant loss rate calculator
   * 
   * @return The method
   */
  
  @Override
  public LossRateMethod getMethod() {
    return LossRateMethod.INITIAL_CONSTANT;
  }
  
  @Override
  public LossRateCalculator getState() {
    return initialConstant;
  }
    
  /**
   * Configures the initial constant loss rate
   * 
   * @param config Configuration for the initial constant rate
   */
  
  @Override
  public void configure(LossRateBase config) {
    // Any earlier calculator is reset and released before the replacement is created.
    if (initialConstant!=null) {
      initialConstant.reset();
      initialConstant = null;
    }
    // The configuration must be an InitialConstantState, or the cast throws ClassCastException.
    initialConstant = new InitialConstantState((InitialConstantState) config, config.getBasin());
    initialConstant.setEnabled(true);
  }
  
  @Override
  public void update() {
    initialConstant.resetState();
  }
  
  /**
   * Enables/disables the initial constant loss rate
   * 
   * @param flag True to enable, false to disable 
   */
  
  @Override
  public void setEnabled(boolean flag) {
    initialConstant.setDirty(flag);
  }
  
  /**
   * Writes the output for this grid cell
   * 
   * @param p  Output writer
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int writeOutput(PrintWriter p) {
    return initialConstant.writeReport(p);
  }
  
  /**
   * Collects the alternative outputs for this grid cell
   * 
   * @param alternatives The list to contain the alternative outputs 
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int collectOutput(List alternatives) {
    return initialConstant.writeTables(alternatives);
  }
  
  /**
   * Gets the outflow calculated by this initial constant loss rate
   * 
   * @return The outflow
   */
  
  @Override
  public double getOutflow() {
    return initialConstant.cumulativeLoss;
  }
}
