package hms.model.basin.reservoir;

/**
 *
 * Reservoir table of the Modified Puls route.
 *
 */
public class PulsReservoirInitialSetting extends ReservoirTable {

  /**
   * Reservoir Initial setting.
   * 
   * @param routing routing
   */
  public PulsReservoirInitialSetting(PulsReservoirRoute routing) {
    super(routing);

  }
}
