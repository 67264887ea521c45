package hms.gui.basin;

import hms.model.basin.reservoir.MonthlyEvaporation;
import hms.model.basin.reservoir.ReservoirBaseLink;

/**
 * Watches the monthly evaporation of the reservoir that the evaporation editor shows, registered
 * with it until the editor detaches it.
 */
class MonthlyValueWatcher extends ReservoirBaseLink {

  MonthlyValueWatcher(EvaporationEditor owner, EvaporationEditor panel, MonthlyEvaporation model) {
    super(model);
  }
}
