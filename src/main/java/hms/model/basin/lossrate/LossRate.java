package hms.model.basin.lossrate;

import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Base for per-cell loss rates; each subclass owns one calculator that stays null until configure
 * runs.
 */
public abstract class LossRate {
  protected GridCell2 basin;
  protected double storage = 0.0;
  /**
   * Subclasses may overwrite deficit and capacity inside their getters before the base getter
   * returns them.
   */
  protected double deficit = 0.0;
  protected double capacity = 0.0;

  /**
   * Constructs a loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public LossRate (GridCell2 basin) {
    this.basin = basin;
  }

  /**
   * After this call, any subclass method that reads the basin, such as the gridded configure
   * paths, throws NullPointerException.
   */
  public void releaseBasin() {
    this.basin = null;
  }
  
  public abstract LossRateCalculator getState();
  
  public abstract void update();
  
  /**
   * Enables/disables the loss rate
   * 
   * @param flag True to enable, false to disable
   */
  
  public abstract void setEnabled(boolean flag);
  
  /**
   * Writes the output for a grid cell
   * 
   * @param p  Output writer
   * @return 0 if successful and <0 if not successful
   */
  
  public abstract int writeOutput(PrintWriter p);
  
  /**
   * Collects the alternative outputs for this grid cell that is stored with
   * this loss rate. What is collected depends on the type of loss rate
   * 
   * @param alternatives The list to contain the alternative outputs 
   * @return 0 if successful and <0 if not successful
   */
  
  public abstract int collectOutput(List alternatives);
  
  /**
   * Configures the loss rate from the input configuration
   * 
   * @param config Configuration for the type of loss rate
   */
  
  public abstract void configure(LossRateBase config);
  
  /**
   * Gets the loss rate method that this class represents
   * 
   * @return The type
   */
  
  public LossRateMethod getMethod() {
    return LossRateMethod.UNSPECIFIED_LOSS_RATE;
  }
  
  /**
   * Gets the state variable representing deficit, or the amount of water needed
   * to saturate the soil or fill a reservoir
   * 
   * @return The deficit
   */
  
  public double getDeficit() {
    return deficit;
  }
  
  /**
   * Gets the outflow calculated by the loss rate
   * 
   * @return The outflow
   */
  
  public abstract double getOutflow();
  
  public double getCapacity() {
    return capacity;
  }
  
  /**
   * Subclasses without a deficit ratio return 0.0.
   */
  public double getRatio() {
    return 0.0;
  }
  
  /**
   * Always 0.0 here, since no subclass shown overrides it.
   */
  public double getAdjustment() {
	  return 0.0;
  }
}
