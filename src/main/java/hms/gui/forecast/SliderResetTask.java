package hms.gui.forecast;

import hms.ParameterValue;

/**
 * Task called from the EDT to change the slider and textField values
 * to the new position. This method also adds/removes listeners so
 * they don't generate any events (which would trigger unwanted
 * calculations).
 *
 */
class SliderResetTask implements Runnable {
  final AdjustmentSlider panel;
  private final ParameterValue originalValue;
  private final AdjustmentSlider listener;
  SliderResetTask(AdjustmentSlider panel, AdjustmentSlider listener,
    ParameterValue originalValue) 
  {
    this.panel = panel;
    this.listener = listener;
    this.originalValue = originalValue;
  }
  
  @Override
  public void run() {

    // Set the slider to the new position, but throw
    // away any ChangeEvents:
    panel.slider.removeChangeListener(listener);
    // Throw away any focus events
    panel.textField.removeFocusListener(listener);
    if (originalValue.isDefined()) {
      // Move slider to correct location...
      double val = originalValue.getValue2();
      double lo = panel.forecast.getMinimum().getValue2();
      double hi = panel.forecast.getForecastCount().getValue2();
      // Rounds to the nearest slider step; a value at the midpoint of limits 0 and 4, that is 2,
      // gives position 50.
      int newSliderPos = (int)Math.round((100d*((val-lo)/(hi-lo))));
      panel.slider.setValue(newSliderPos);
      if (val >= lo && val <= hi)
        panel.slider.setEnabled(true);
      else
        panel.slider.setEnabled(false);
      panel.showValue(originalValue);
    } else {
      panel.slider.setEnabled(false);
      panel.slider.setValue(50); //reset
      panel.textField.setSavedText(""); //clear
      panel.textField.setText(""); //clear
      panel.textField.markUnmodified();
    }
    // Listeners are added back only after every change, so none of this task's updates reach the
    // panel.
    panel.slider.addChangeListener(listener);
    panel.textField.addFocusListener(listener);
  }
}
