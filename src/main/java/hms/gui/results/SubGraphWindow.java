/*
 * Results frame whose refresh2 queues a SubGraphWindowInitializer on the Swing event thread,
 * passing itself as both the window to rebuild and the refresh parent.
 */
package hms.gui.results;

import hms.model.project.AbstractSnapshot;

import javax.swing.SwingUtilities;

public class SubGraphWindow extends ResultsFrame2 {
   public SubGraphWindow(AbstractSnapshot project, String title) {
      super(project, title);
   }

   public SubGraphWindow(AbstractSnapshot project, String forecastVariant, String depthAreaPoint) {
      super(project, forecastVariant, depthAreaPoint);
   }

   @Override
   public void refresh2() {
      SwingUtilities.invokeLater(new SubGraphWindowInitializer(this, this));
   }
}
