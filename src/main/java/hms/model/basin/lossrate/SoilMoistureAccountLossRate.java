package hms.model.basin.lossrate;

import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps one SoilMoistureAccount for a grid cell; it writes no report or tables, and getMethod
 * keeps the base UNSPECIFIED_LOSS_RATE.
 */
public class SoilMoistureAccountLossRate extends LossRate {
  SoilMoistureAccount soilMoistureAccount;

  /**
   * Constructs a soil moisture account loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public SoilMoistureAccountLossRate(GridCell2 basin) {
    super(basin);
  }

  /**
   * Configures the soil moisture account loss rate
   * 
   * @param config Configuration for the soil moisture account
   */
  
  @Override
  public void configure(LossRateBase config) {
    // Resets and drops a previous account so reconfiguration replaces it rather than adding
    // another.
    if (soilMoistureAccount != null) {
      soilMoistureAccount.reset();
      soilMoistureAccount = null;
    }
    // The configuration must be a SoilMoistureAccount, or the cast throws ClassCastException.
    soilMoistureAccount = new SoilMoistureAccount((SoilMoistureAccount) config, config.getBasin());
    soilMoistureAccount.setEnabled(true);
  }
  
  @Override
  public LossRateCalculator getState() {
    return soilMoistureAccount;
  }

  @Override
  public void update() {
      soilMoistureAccount.resetState();
  }
  
  /**
   * Enables/disables the soil moisture account loss rate
   * 
   * @param flag True to enable, false to disable 
   */
  
  @Override
  public void setEnabled(boolean flag) {
    soilMoistureAccount.setDirty(flag);
  }
  
  /**
   * Writes the output for this grid cell
   * 
   * @param p  Output writer (Not used with this loss rate)
   * @return 0 
   */
  
  @Override
  public int writeOutput(PrintWriter p) {
    // Always reports success without writing anything.
    return 0;
  }
  
  /**
   * Collects the alternative outputs for this grid cell
   * 
   * @param alternatives The list to contain the alternative outputs (Not used with this loss rate) 
   * @return 0
   */
  
  @Override
  public int collectOutput(List alternatives) {
    return 0;
  }
  
  /**
   * Gets the outflow calculated by this soil moisture account loss rate
   * 
   * @return The outflow
   */
  
  @Override
  public double getOutflow() {
    return soilMoistureAccount.getSmoothedRate();
  }
}
