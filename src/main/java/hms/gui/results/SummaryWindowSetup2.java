/*
 * Runnable that fills a SummaryTableFrame2: it formats the DepthAreaSum_Title message with the
 * model's name as title, replaces the content with a new DepthAreaSummaryPanel, sizes the frame to
 * 520 by 360 and shows it.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

/** Setup operations for the summary window
 */
class SummaryWindowSetup2 implements Runnable
{
   final SummaryTableFrame2 frame;
   private final hms.gui.Refreshable owner;
   SummaryWindowSetup2(SummaryTableFrame2 frame, hms.gui.Refreshable owner)
   {
      this.frame = frame;
      this.owner = owner;
   }

   @Override
   public void run()
   {
      String title = hms.Messages.getString("DepthAreaSum_Title");
      frame.setTitle(MessageFormat.format(title,new Object[]{frame.summaryModel.getName()}));
      Container c = frame.getContentPane();
      c.removeAll();
      // Assigned before showing, so dismiss finds it.
      frame.panel = new DepthAreaSummaryPanel(owner, frame.summaryModel);
      c.add(frame.panel);

      frame.setSize(520, 360);
      frame.setVisible(true);
      frame.getContentPane().setVisible(true);
   }
}
