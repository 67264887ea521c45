/*
 * Routes an internal frame's closing event to SummaryTableFrame2.dismiss, which hides the frame,
 * releases its panel and disposes it.
 */
package hms.gui.results;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

class FrameClosingListener extends InternalFrameAdapter
{
   final SummaryTableFrame2 frame;

   FrameClosingListener(SummaryTableFrame2 frame)
   {
      super();
      this.frame = frame;
   }

   @Override
   public void internalFrameClosing(InternalFrameEvent e)
   {
      frame.dismiss();
   }
}
