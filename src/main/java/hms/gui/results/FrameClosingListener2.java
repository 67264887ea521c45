/*
 * Routes the internal-frame closing event to OptimizerResultsFrame.closeIfVisible, which does the
 * teardown because the frame itself does nothing on close.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameClosingListener2 extends InternalFrameAdapter {

  final OptimizerResultsFrame frame;

  FrameClosingListener2(OptimizerResultsFrame frame) {
    this.frame = frame;
  }

  @Override
  public void internalFrameClosing(InternalFrameEvent event) {
    frame.closeIfVisible();
  }


}
