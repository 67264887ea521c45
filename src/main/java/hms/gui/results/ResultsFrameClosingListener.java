/*
 * Internal-frame listener that turns a close request on its ResultsFrame4 into a call to
 * closeFrame, since that frame's own close operation does nothing.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class ResultsFrameClosingListener extends InternalFrameAdapter
{
  final ResultsFrame4 frame;

  ResultsFrameClosingListener(ResultsFrame4 paramResultsFrame4)
  {
    this.frame = paramResultsFrame4;
  }

  @Override
  public void internalFrameClosing(InternalFrameEvent paramInternalFrameEvent) {
    this.frame.closeFrame();
  }
}
