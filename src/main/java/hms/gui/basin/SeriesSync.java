package hms.gui.basin;

import hms.Messages;

class SeriesSync implements Runnable {
  private final boolean annual;
  final FrequencyPanel owner;

  SeriesSync(FrequencyPanel _owner, boolean _annual) {
    owner = _owner;
    annual = _annual;
  }

  public void run() {
    if (owner.disposed) return;

    // True selects the annual entry and false the partial one. The item is selected first, then
    // passed to accept.
    if (annual) {
      owner.seriesBox.setSelectedItem(Messages.getString("Frequency_Series_Annual"));
      owner.seriesBox.setSavedItem(Messages.getString("Frequency_Series_Annual"));
    }
    else {
      owner.seriesBox.setSelectedItem(Messages.getString("Frequency_Series_Partial"));
      owner.seriesBox.setSavedItem(Messages.getString("Frequency_Series_Partial"));
    }
  }
}
