package hms.model.met.evapotranspiration;

import hms.model.data.GridEventListener;
import hms.model.data.ParameterGrid;

/**
 * GridParameterListener watches a single ParameterGrid for changes
 * to its title, path or key values and passes the notices on to the
 * owning GriddedPriestleyTaylorEt2 until it is released.
 */
class GridParameterListener extends GridEventListener {

  final GriddedPriestleyTaylorEt2 parent;

  private GriddedPriestleyTaylorEt2 owner;

  public GridParameterListener(GriddedPriestleyTaylorEt2 parent, GriddedPriestleyTaylorEt2 owner, ParameterGrid lgrid) {
    super(lgrid);
    this.parent = parent;
    this.owner = owner;
  }

  /**
   * Clearing owner drops the reference to the parameter object once the listener is released.
   */
  @Override
  public void release() {
    super.release();
    owner = null;
  }

  /**
   * Title, path and key-value changes all lead to the same gridChanged call on the owner.
   */
  @Override
  public void setTitle(String value) {
    owner.notifyModified();
  }

  @Override
  public void setPath(String value) {
    owner.notifyModified();
  }

  @Override
  public void setKeyValue(String key, String value) {
    owner.notifyModified();
  }
}
