/*
 * Watches a parameter grid and, when its title, path or key value changes, has the linked loss
 * rate refresh its basin element.
 */
package hms.model.basin.lossrate;

import hms.model.data.ParameterGrid;
import hms.model.data.GridEventListener;

public class CurveNumberGridLink extends GridEventListener {
  private LossRateBase lossRate;
  
  public CurveNumberGridLink( LossRateBase lr, ParameterGrid grid ) {
    super( grid );
    lossRate = lr;
  }
  
  @Override
  public void release() {
    super.release();
    lossRate = null;
  }
  
  @Override
  public void setTitle( String oldTitle ) {
    lossRate.refreshBasin();
  }
  
  @Override
  public void setPath( String oldPath ) {
    lossRate.refreshBasin();
  }
  
  @Override
  public void setKeyValue( String newValue, String oldValue ) {
    lossRate.refreshBasin();
  }
}
