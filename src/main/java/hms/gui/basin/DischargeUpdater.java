package hms.gui.basin;

/**
 * Forwards meteorology index changes to a discharge panel.
 */
class DischargeUpdater extends hms.model.met.MeteorologyListener {
  /**
   * Cleared by dispose, so a refresh that arrives after disposal hits the null-pointer catch below
   * and does nothing.
   */
  private PrecipOptionsPanel target;
  final PrecipOptionsPanel parentPanel;

  public DischargeUpdater(PrecipOptionsPanel h, PrecipOptionsPanel t, hms.model.met.Meteorology m) {
    super(m);
    parentPanel = h;
    target = t;
  }

  @Override
  public void detach() {
    super.detach();
    target = null;
  }

  @Override
  public void unitSystemChanged(int unitSystem) {
		try {
      // Runs on every index change, which carries the unit system; the search distance label and
      // field are shown again in the new units. A closed panel surfaces as a null target or a
      // failing update, both swallowed.
      target.updateInverseSearchLabel();
		} catch (NullPointerException e) {
			// The panel has been closed.
		}
	}
}
