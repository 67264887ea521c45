/*
 * Results frame whose layout step is deferred to the Swing event thread, where a
 * SubGraphViewInitializer rebuilds it, with this frame as both window and refresh parent.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SubGraphView extends ResultsFrameBase {
   public SubGraphView(AbstractSnapshot project, String title) {
      super(project, title);
   }

   public SubGraphView(AbstractSnapshot project, String forecastVariant, String depthAreaPoint) {
      super(project, forecastVariant, depthAreaPoint);
   }

   @Override
   public void layoutContent() {
      SwingUtilities.invokeLater(new SubGraphViewInitializer(this, this));
   }
}
