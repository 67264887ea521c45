/*
 * Timer task that, on each tick, reads the tree's scrollDirection and queues a one-step scroll on
 * the Swing event thread: up for 0, down for 1, nothing for any other value.
 */
package hms.gui.explorer;

import java.util.TimerTask;

import javax.swing.SwingUtilities;

class AutoScrollTask extends TimerTask
{
    final ExplorerTree2 tree;
    
    public AutoScrollTask(ExplorerTree2 theTree)
    {
      super();
      tree = theTree;
    }
  
    @Override
    public void run()
    {
      if(tree.scrollDirection == 0)
      {
        final Runnable r = new ScrollUpTask(this);
        SwingUtilities.invokeLater(r);      
      }
      else if(tree.scrollDirection == 1)
      {
        final Runnable r = new ScrollDownTask(this);
        SwingUtilities.invokeLater(r);      
      }
    }
};
