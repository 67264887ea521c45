/*
 * Internal frame for one depth-area summary: showWindowLater queues SummaryWindowSetup2 on the
 * Swing event thread to build the panel from summaryModel and show the frame. The close box does
 * nothing by itself; FrameClosingListener calls dismiss to hide the frame, release the panel,
 * unregister it and dispose it. refresh tears down the same way but also clears summaryModel.
 */
package hms.gui.results;

import hms.Hms;
import hms.gui.ManagedFrame;
import hms.gui.Closeable;
import hms.gui.Refreshable;
import hms.model.project.analysis.DepthAreaAnalysis;

import javax.swing.JInternalFrame;
import javax.swing.SwingUtilities;

/** A frame to hold a Summary Table view
 * 
 */
public class SummaryTableFrame2 extends JInternalFrame implements Refreshable, ManagedFrame, Closeable
{
   protected DepthAreaAnalysis summaryModel;
   protected DepthAreaSummaryPanel panel;

   public SummaryTableFrame2(DepthAreaAnalysis model)
   {
      setFrameIcon(hms.DialogStrings.getIcon("EX_SummaryTable"));
      setClosable(true);
      setMaximizable(true);
      setIconifiable(true);
      setResizable(true);
      addInternalFrameListener(Hms.hmsFrame());
      addInternalFrameListener(new FrameClosingListener(this));
      setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
      summaryModel = model;
   } 
   @Override
   public void refresh()
   {
      setVisible(false);
      panel = null;
      summaryModel = null;
      Hms.hmsDialogManager().unregister(this);
      dispose();
   }

   public void dismiss()
   {
      // Acts only while visible, so repeat calls do nothing; SummaryWindowSetup2 sets panel before
      // making the frame visible.
      if (isVisible())
      {
         setVisible(false);
         panel.dispose();
         panel = null;
         Hms.hmsDialogManager().unregister(this);
         dispose();
      }
   }

   public String getSummaryName()
   {
      return summaryModel.getName();
   }

   @Override
   public void printContents()
   {
      hms.util.PrintUtil.print(panel, true);
   }

   public void showWindowLater()
   {
      SwingUtilities.invokeLater(new SummaryWindowSetup2(this, this));
   }
}
