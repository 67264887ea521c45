package hms.gui;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.basin.OptimizerEditPanel;
import hms.model.ProjectManager;
import hms.model.project.optimizer.OptimizerTrial;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A dialog that allows the user to edit the input parameters of an {@link OptimizerTrial}
 * object.
 */

public class TrialEditorDialog extends BusyFrame
{
   OptimizerTrial optimizer;

   private ComputeChangeListener computeListener;

   private TrialProjectListener projectListener;

   private OptimizerChangeListener optimizerListener;

   OptimizerEditPanel editor;

   /**
    * @param m
    *           The data object with the parameters that this dialog manipulates.
    * @param parentPt
    *           The position of the calling dialog. Specify <code>Null</code> if there is
    *           none.
    */
   public TrialEditorDialog ( OptimizerTrial m, Point parentPt )
   {
      // This holds the caller's trial object itself, so edits change the caller's model.
      optimizer = m; // local reference to working model

      // get a reference for the project manager instance.
      ProjectManager pmanager = Hms.hmsEngine();

      // register our project listener
      this.projectListener = new TrialProjectListener(this, this, pmanager);

      // Each listener created here is released in releaseResources.
      this.computeListener = new ComputeChangeListener(this, this);

      // get notification of model changes
      this.optimizerListener = new OptimizerChangeListener(this, this, optimizer);

      // Needed so processWindowEvent receives window events without a registered listener.
      enableEvents(AWTEvent.WINDOW_EVENT_MASK);

      // set window title with the current trial name
      setTitle(buildTitle());

      setIconImage(DialogStrings.getIcon("PROG_16").getImage());

      // Margins are added to the explorer size or to the fixed fallback. With no explorer the
      // window is 28 + 315 = 343 wide and 53 + 340 = 393 high.
      int frameWidth = 28;
      int frameHeight = 53;

      // size to the explorer's property table, or use a fixed size if it is not available
      try
      {
         // A null anywhere in either chain falls through to the fixed size.
         int explorerWidth = Hms.hmsFrame().getExplorer().getWidth();
         frameHeight += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
         frameWidth += explorerWidth;
      }
      catch ( NullPointerException npe )
      {
         frameWidth += 315;
         frameHeight += 340;
      }

      setSize(new Dimension(frameWidth, frameHeight));

      // window should be resizable
      setResizable(true);

      /*
       * position the dialog on the screen
       */
      if ( parentPt != null )
      {
         // Place the dialog in the position requested by the caller
         setLocation(parentPt);
      }
      else
      {
         // get parent frame
         MainFrame frame = Hms.hmsFrame();
         if ( frame == null )
         {
            // frame is not yet shown so we'll start in the middle of the screen
            setLocationRelativeTo(null);
            // Centers the window on the screen. For example, 343x393 around a center of (960,540)
            // gives (789,344).
            Point midPt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            setLocation(new Point(midPt.x - getSize().width / 2, midPt.y
                  - getSize().height / 2));
         }
         else
         {
            setLocationRelativeTo(frame);
            Point lPt = Hms.hmsFrame().getLocation();
            // Overrides the relative placement just set, offsetting 310 by 150 pixels from the
            // main frame's corner.
            setLocation(new Point(lPt.x + 310, lPt.y + 150));
         }
      }
   }

   /**
    * Each listener is nulled after release, so a second call skips it. The editor must already
    * have been built by TrialEditorPanelBuilder.
    */
   public void releaseResources ()
   {
      if ( this.computeListener != null )
      {
         this.computeListener.unregister(); // no longer using the compute model
         computeListener = null;
      }
      if ( this.projectListener != null )
      {
         this.projectListener.detach(); // no longer using the project model
         this.projectListener = null;
      }
      if ( this.optimizerListener != null )
      {
         this.optimizerListener.detach(); // no longer using the model
         this.optimizerListener = null;
      }

      // release view object
      editor.release();

      // release reference to model objects
      optimizer = null;
   }

   /**
    * Must invoke this method once the dialog is created to build the layout and show
    * it.
    */
   public void showEditor ()
   {
      // The editor field stays null until this builder runs on the event thread.
      SwingUtilities.invokeLater(new TrialEditorPanelBuilder(this));
   }

   public void commitEdits ()
   {
      // Validates first so that refresh shows the accepted values.
      editor.validateInput();
      editor.refresh();
   }

   /**
    * Closes the dialog.
    * 
    * @param showDialog
    *           Flag that indicates to show (<code>true</code>) or not show (
    *           <code>false</code>) a popup asking if they want to save changes.
    */
   public void close ( boolean showDialog )
   {
      // False closes without asking, and pending edits are dropped.
      if ( showDialog )
      {
         // The prompt appears only when the editor reports trial changes.
         if ( editor.accept(ChangeFlags.TRIAL_CHANGED) )
         {
            int option = JOptionPane.showConfirmDialog(this, Messages.getString("TrialEditor_Close_Warning"), optimizer.getTrialName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

            // only Yes (i.e. 0) applies the pending edits
            if ( option == 0 )
            {
               commitEdits();
            }
         }
      }

      // Hide, deregister, release listeners, then dispose. releaseResources needs the editor,
      // which still exists at this point.
      setVisible(false); // hide the modeless dialog

      // update internal dialog state
      Hms.hmsDialogManager().removeDialog(); // this no longer exists

      // release resources
      releaseResources();

      // release all memory associated with the interface
      dispose();
   }

   /**
    * Calculates a new window title and sets the title.
    */
   protected void refreshTitle ()
   {
      // calculate new title
      String title = buildTitle();
      // The title is built on the calling thread and applied on the event thread.
      SwingUtilities.invokeLater(new TrialTitleUpdater(this, title));
   }

   /**
    * Builds the title string from the current model name
    * 
    * @return The window display title for the current state.
    */
   private String buildTitle ()
   {
      // Produces, for example, "<TrialEditor_Title> [Trial 1]". The trial must not be null.
      String nstr = Messages.getString("TrialEditor_Title").concat(
         new StringBuilder(" [").append(optimizer.getTrialName()).append("]").toString());
      return nstr;
   }

   /**
    * Captures window closing events.
    */
   @Override
   public void processWindowEvent ( WindowEvent e )
   {
      // Closing from the window frame never prompts. The event is not passed on, so the default
      // close operation does not run.
      if ( e.getID() == WindowEvent.WINDOW_CLOSING )
      {
         close(false);
      }
      else
      {
         // pass event to parent so that the frame's built-in listeners get notified
         super.processWindowEvent(e);
      }
   }

}
