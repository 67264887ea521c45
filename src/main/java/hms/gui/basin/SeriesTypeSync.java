package hms.gui.basin;

import hms.Messages;

class SeriesTypeSync implements Runnable {
  private final boolean annual;
  final FrequencyPanel owner;

  SeriesTypeSync(FrequencyPanel _owner, boolean _annual) {
    owner = _owner;
    annual = _annual;
  }

  public void run() {
    if (owner.disposed) return;

    //  synchronize series type box
    if (annual) {
      // Uses the same message keys as SeriesSync but drives seriesTypeBox. True selects annual and
      // false selects partial.
      owner.seriesTypeBox.setSelectedItem(Messages.getString("Frequency_Series_Annual"));
      owner.seriesTypeBox.setSavedItem(Messages.getString("Frequency_Series_Annual"));
    }
    else {
      owner.seriesTypeBox.setSelectedItem(Messages.getString("Frequency_Series_Partial"));
      owner.seriesTypeBox.setSavedItem(Messages.getString("Frequency_Series_Partial"));
    }
  }
}
