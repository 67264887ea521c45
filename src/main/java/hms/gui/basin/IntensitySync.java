package hms.gui.basin;

import hms.Messages;

class IntensitySync implements Runnable {
  private final int durationMinutes;
  final FrequencyPanel owner;

  IntensitySync(FrequencyPanel _owner, int _durationMinutes) {
    owner = _owner;
    durationMinutes = _durationMinutes;
  }

  public void run() {
    if (owner.disposed) return;

    // synchronize intensity box in FrequencyPanel
    String intTxt = (String)owner.intensityBox.getSelectedItem();

    // The selection changes only when its text differs from the target, that is, when compareTo is
    // nonzero. setSavedItem runs every time, so the saved item is updated even when the visible
    // choice already matches.
    if (durationMinutes == 360) {
      if (intTxt.compareTo(Messages.getString("Frequency_Intensity_6hr")) != 0) {
        owner.intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_6hr"));
      }
      owner.intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_6hr"));
    }
    else if (durationMinutes == 180) {
      if (intTxt.compareTo(Messages.getString("Frequency_Intensity_3hr")) != 0) {
        owner.intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_3hr"));
      }
      owner.intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_3hr"));
    }
    else if (durationMinutes == 120) {
      if (intTxt.compareTo(Messages.getString("Frequency_Intensity_2hr")) != 0) {
        owner.intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_2hr"));
      }
      owner.intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_2hr"));
    }
    else if (durationMinutes == 60) {
      if (intTxt.compareTo(Messages.getString("Frequency_Intensity_1hr")) != 0) {
        owner.intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_1hr"));
      }
      owner.intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_1hr"));
    }
    else if (durationMinutes == 15) {
      if (intTxt.compareTo(Messages.getString("Frequency_Intensity_15min")) != 0) {
        owner.intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_15min"));
      }
      owner.intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_15min"));
    }
    else {
      // Example: a duration of 30 or 1440 lands here and selects the 5-minute entry.
      if (intTxt.compareTo(Messages.getString("Frequency_Intensity_5min")) != 0) {
        owner.intensityBox.setSelectedItem(Messages.getString("Frequency_Intensity_5min"));
      }
      owner.intensityBox.setSavedItem(Messages.getString("Frequency_Intensity_5min"));
    }
  }
}
