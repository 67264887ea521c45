package hms.model.basin.lossrate;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.GridCell2;

import java.io.PrintWriter;
import java.util.List;

/**
 * Wraps one ScsLoss calculator for a grid cell and accepts either an SCS or a gridded SCS
 * configuration.
 */
public class ScsLossRate extends LossRate {
  private ScsLoss scsLoss;

  /**
   * Constructs a SCS curve number loss rate for the given grid cell
   * 
   * @param basin  The grid cell (basin element)
   */
  public ScsLossRate(GridCell2 basin) {
    super(basin);
  }

  /**
   * Method for the associated SCS loss rate calculator
   * 
   * @return The method
   */
  
  @Override
  public LossRateMethod getMethod() {
    return LossRateMethod.SCS_LOSS;
  }
  
  @Override
  public LossRateCalculator getState() {
    return scsLoss;
  }
  
  /**
   * Configures the SCS loss rate
   * 
   * @param config Configuration for the SCS loss rate
   */
  
  @Override
  public void configure(LossRateBase config) {
    LossRateMethod method = config.getMethod();
    switch (method) {
      case GRIDDED_SCS_LOSS:
        // The int result is discarded; an invalid curve number is reported through error 43090.
        applyGriddedScsLoss((GriddedScsLossRate) config);
        break;
      case SCS_LOSS:
        loadScsLoss((ScsLoss) config);
        break;
      default:
        throw new IllegalArgumentException("Loss rate method: " + method);
    }
  }
  
  private void loadScsLoss(ScsLoss config) {
    if (scsLoss!=null) {
      scsLoss.reset();
      scsLoss = null;
    }
    scsLoss = new ScsLoss(config, config.getBasin());
    scsLoss.setEnabled(true);
  }

  private int applyGriddedScsLoss(GriddedScsLossRate config) {
    
    if (scsLoss != null) {
      scsLoss.reset();
      scsLoss = null;
    }
    scsLoss = new ScsLoss(config.getBasin());
    scsLoss.setEnabled(true);

    int column = basin.getColumn();
    int row = basin.getRow();
    double curveNumber = config.getCurveNumberAt(column, row);
    // The curve number must be in (0, 100]; a missing value is also rejected, so the division by
    // the curve number below is never by zero.
    if (curveNumber==-3.4028234663852886E38 || curveNumber<=0.0 || curveNumber>100.0) {
      String xy = column + "," + row;
      Object[] vals = new Object[] {xy};
      ErrorProcessor.notifyError(43090, vals, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);      
      return -1;
    }
    
    // A missing scale factor defaults to 1.0.
    double f = config.getScaleFactorValue().getValue().value();
    if (f==-3.4028234663852886E38)
      f = 1.0;
    // Example: a curve number of 80 with a factor of 1 gives (1000 - 800) / 80 = 2.5.
    double maxStorage = f*((1000.0 - 10.0*curveNumber) / curveNumber);
    
    double rc = config.getInitialAbstractionValue().getValue().value();
    // A missing initial abstraction ratio defaults to 0.2.
    if (rc == -3.4028234663852886E38)
      rc = 0.2;
    // Convert inches to millimetres
    if (scsLoss.getBasin().getUnitSystem()==2)
      rc *= 25.4;
    // Example: a ratio of 0.2 times a storage of 2.5 gives 0.5, before any 25.4 multiplication.
    rc *= maxStorage;
    scsLoss.setInitialAbstractionValue(rc);
    
    // The curve number is stored after scaling, so a factor other than 1 changes it; with a factor
    // of 1 and a curve number of 80, 1000 / 12.5 gives back 80.
    scsLoss.setCurveNumberValue(1000.0 / (maxStorage + 10.0));
    return 0;
  }
  
  @Override
  public void update() {
    scsLoss.resetState();
  }
  
  /**
   * Enables/disables the SCS loss rate
   * 
   * @param flag True to enable, false to disable 
   */
  
  @Override
  public void setEnabled(boolean flag) {
    scsLoss.setEnabled(flag);
  }
  
  /**
   * Writes the output for this grid cell
   * 
   * @param p  Output writer
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int writeOutput(PrintWriter p) {
    return scsLoss.writeReport(p);
  }
  
  /**
   * Collects the alternative outputs for this grid cell
   * 
   * @param alternatives The list to contain the alternative outputs 
   * @return 0 if successful and <0 if not successful
   */
  
  @Override
  public int collectOutput(List alternatives) {
    return scsLoss.writeTables(alternatives);
  }
  
  /**
   * Gets the outflow calculated by this SCS loss rate
   * 
   * @return The outflow
   */
  
  @Override
  public double getOutflow() {
    return scsLoss.cumulativeLoss;
  }

}
