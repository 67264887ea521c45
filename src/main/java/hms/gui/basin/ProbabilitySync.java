package hms.gui.basin;

import hms.Messages;

class ProbabilitySync implements Runnable {
  private final double probability;
  final FrequencyPanel owner;

  ProbabilitySync(FrequencyPanel _owner, double _probability) {
    owner = _owner;
    probability = _probability;
  }

  public void run() {
    if (owner.disposed) return;
    //  synchronize probability box in Frequency panel
    if(probability == -Float.MAX_VALUE) {
      // -Float.MAX_VALUE widens exactly to double, so this equality test matches that value.
      owner.probabilityBox.setSelectedItem(Messages.getString("Frequency_Probability_Other"));
      owner.probabilityBox.setSavedItem(Messages.getString("Frequency_Probability_Other"));
    }
    else {
      // Each threshold is an exclusive upper bound. For example, 5 or 10.09 picks the 10 entry,
      // 10.10 picks 20, and 25 picks 50.
      if (probability < 10.10) {
        owner.probabilityBox.setSelectedItem(Messages.getString("Frequency_Probability_10"));
        owner.probabilityBox.setSavedItem(Messages.getString("Frequency_Probability_10"));
      }
      else if (probability < 20.10 ) {
        owner.probabilityBox.setSelectedItem(Messages.getString("Frequency_Probability_20"));
        owner.probabilityBox.setSavedItem(Messages.getString("Frequency_Probability_20"));
      }
      else {
        owner.probabilityBox.setSelectedItem(Messages.getString("Frequency_Probability_50"));
        owner.probabilityBox.setSavedItem(Messages.getString("Frequency_Probability_50"));
      }
    }
  }
}
