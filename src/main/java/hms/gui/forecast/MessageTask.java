package hms.gui.forecast;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the slider's popup menu on the platform's popup trigger.
 */
class MessageTask extends MouseAdapter {
  final AdjustmentSlider panel;

  MessageTask(AdjustmentSlider panel) {
    this.panel = panel;
  }

  @Override
  public void mousePressed(MouseEvent e) {
    showPopup(e);
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    showPopup(e);
  }

  private void showPopup(MouseEvent e) {
    // Only an enabled slider offers the reset and limit items.
    if (e.isPopupTrigger() && panel.slider.isEnabled())
      panel.popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }
}
