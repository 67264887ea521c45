package hms.model.basin.lossrate;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hec.heclib.util.HecDouble;
import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps one GreenAmptLossRate calculator for a grid cell and accepts either a point or a gridded
 * configuration.
 */
public class GreenAmptLossRate2 extends LossRate {
  private GreenAmptLossRate greenAmpt;

  /**
   * Constructs a Green and Ampt loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public GreenAmptLossRate2(GridCell2 basin) {
    super(basin);
  }
  
  /**
   * Method for the associated Green and Ampt loss rate calculator
   * 
   * @return The method 
   */
  
  @Override
  public LossRateMethod getMethod() {
    return LossRateMethod.GREEN_AMPT;
  }

  /**
   * Configures the Green and Ampt loss rate
   * 
   * @param config Configuration for the Green and Ampt loss rate
   */
  
  @Override
  public void configure(LossRateBase config) {
    LossRateMethod method = config.getMethod();
    switch (method) {
      case GREEN_AMPT:
        loadGreenAmpt((GreenAmptLossRate) config);
        break;
      case GRIDDED_GREEN_AMPT:
        if (applyGriddedGreenAmpt((GriddedGreenAmpt) config) < 0)
          throw new IllegalArgumentException("Gridded Green and Ampt parameters are undefined or invalid for cell "
              + basin.getColumn() + "," + basin.getRow());
        break;
      default:
        throw new IllegalArgumentException("Loss rate method: " + method);
    }
  }
    
  private void loadGreenAmpt(GreenAmptLossRate config) {
    if (greenAmpt != null) {
      greenAmpt.reset();
      greenAmpt = null;
    }
    greenAmpt = new GreenAmptLossRate(config, config.getBasin());
    greenAmpt.setEnabled(true);
  }

  private int applyGriddedGreenAmpt(GriddedGreenAmpt config) {
    int error = 0;
    
    if (greenAmpt!=null) {
      greenAmpt.reset();
      greenAmpt = null;
    }
    greenAmpt = new GreenAmptLossRate(config.getBasin());
    // the cell's grid values are SI, whatever the subbasin's unit system
    greenAmpt.setPrecision(2);
    greenAmpt.setEnabled(true);
    
    int column = basin.getColumn();
    int row = basin.getRow();
    
    // A value equal to the sentinel marks a missing cell; it is still scaled and stored, and the
    // error is returned only after all five values are read.
    double initialContent = config.getInitialContentValue(column, row);
    if (initialContent==-3.4028234663852886E38)
      error = -1;
    // Each gridded value is multiplied by the calculator's own scale field before it is stored.
    greenAmpt.setInitialContent(new HecDouble(initialContent*greenAmpt.initialContentScale));

    double maximumContent = config.getMaximumContentValue(column, row);
    if (maximumContent==-3.4028234663852886E38)
      error = -1;
    greenAmpt.setSaturatedContent(new HecDouble(maximumContent*greenAmpt.saturatedContentScale));
    
    double conductivity = config.getConductivityValue(column, row);
    if (conductivity==-3.4028234663852886E38)
      error = -1;
    greenAmpt.setHydraulicConductivity(new HecDouble(conductivity*greenAmpt.conductivityScale));
    
    double suction = config.getSuctionValue(column, row);
    if (suction==-3.4028234663852886E38)
      error = -1;
    greenAmpt.setWettingFrontSuction(new HecDouble(suction*greenAmpt.suctionScale));
    
    double impervious = config.getImperviousValue(column, row);
    if (impervious==-3.4028234663852886E38)
      error = -1;
    // Impervious is stored unscaled, unlike the other four parameters.
    greenAmpt.setPercentImpervious(new HecDouble(impervious));
    
    if (error<0)
      return error;
    
    // Error 44700 is raised only when every value was present and validate returns a positive
    // count.
    if (greenAmpt.validate() > 0) {
      String xy = column + "," + row;
      Object[] vals = new Object[] {xy};
      ErrorProcessor.notifyError(44700, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      error = -1;
    }
    return error;
  }
  
  @Override
  public LossRateCalculator getState() {
    return greenAmpt;
  }
  
  @Override
  public void update() {
    greenAmpt.resetState();
  }
    
  /**
   * Enables/disables the Green and Ampt loss rate
   * 
   * @param flag True to enable, false to disable 
   */
  
  @Override
  public void setEnabled(boolean flag) {
    greenAmpt.setDirty(flag);
  }
  
  /**
   * Writes the output for this grid cell
   * 
   * @param p  Output writer
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int writeOutput(PrintWriter p) {
    return greenAmpt.writeReport(p);
  }
  
  /**
   * Collects the alternative outputs for this grid cell
   * 
   * @param alternatives The list to contain the alternative outputs 
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int collectOutput(List alternatives) {
    return greenAmpt.writeTables(alternatives);
  }
  
  /**
   * Gets the outflow calculated by this Green and Ampt loss rate
   * 
   * @return The outflow
   */
  
  @Override
  public double getOutflow() {
    return greenAmpt.totalLoss;
  }
}
