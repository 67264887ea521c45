package hms.gui.results;

import javax.swing.JComponent;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

/**
 * A concrete implementation of the ResultsFrame2
 * base class that schedules the GraphWindowInit class
 * to execute in its refresh2() method.
 */
public class ResultsFrame3 extends ResultsFrame2
{
   public ResultsFrame3(AbstractSnapshot snapshot,
                        String windowTitle)
   {
      super(snapshot, windowTitle);
   }

   public ResultsFrame3(AbstractSnapshot snapshot,
                        String name,
                        String windowTitle)
   {
      super(snapshot, name, windowTitle);
   }
   
   /**
    * The graph tools stand at the west side of the graph.
    */
   JComponent createSidePanel()
   {
      return createToolBar();
   }

   /**
    * Sizes the frame once its contents are in place.
    */
   void completeFrame()
   {
      setDefaultSize();
      validate();
   }

   @Override
   public void refresh2()
   {
      SwingUtilities.invokeLater(new GraphWindowInit(this, this));
   }
}
