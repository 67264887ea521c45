package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.data.DataManager;
import hms.model.montecarlo.MonteCarloAnalysis;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * This dialog is used to show the progress on performing a Monte Carlo analysis.
 * Regardless of the analysis only one basin and met are used during the simulation.
 */

public class AnalysisProgressDialog extends JDialog implements ActionListener
{
   /**
    * Null when created by the three-argument constructor. Every setBusy call on it catches the
    * exception.
    */
   private MainFrame parentFrame;

   String runName;

   private String basinName;

   private String metName;

   JProgressBar progress;

   JProgressBar stepProgress;

   JButton actionButton;

   private JLabel basinLabel;

   private JLabel metLabel;

   ProjectEventForwarder analysisTask;

   private ErrorRefreshObserver progressWatcher;

   /**
    * Set true by start and false by CompletionUpdater. The window listeners read it to decide
    * whether to cancel.
    */
   boolean running;

   /**
    * Set on the event thread by FailureUpdater. Progress updates are ignored once it is true.
    */
   boolean failed; // true if an error occurred during processing

   /**
    * Set by the cancel button. Progress updates are ignored once it is true.
    */
   boolean cancelled;

   /**
    * With auto-close on, a value of 0 or less closes the dialog immediately.
    */
   int closeDelay = 1500; // milliseconds

   boolean beepOnDone = true;

   /**
    * Create a non-modal dialog to monitor the Monte Carlo analysis with the given
    * name.
    * 
    * @param parent
    *           The owner frame of the dialog.
    * @param runName
    *           A name for the analysis run.
    * @param basinName
    *           The name of the basin used by the analysis.
    * @param metName
    *           The name of the meteorology used by the analysis.
    * @param parentFrame
    *           The frame that is marked busy while the analysis runs.
    */
   public AnalysisProgressDialog ( Frame parent,
                                   String runName,
                                   String basinName,
                                   String metName,
                                   MainFrame parentFrame )
   {
      // Non-modal, so the application stays usable while the analysis runs.
      super(parent, false);

      // copy fields into private members
      this.parentFrame = parentFrame;
      this.runName = runName;
      this.basinName = basinName;
      this.metName = metName;
      this.running = false;
      // Builds the layout, including centering, before the event forwarder is attached.
      buildUi();

      // override close operations so we can deal with them
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

      addWindowListener(new AnalysisWindowListener(this));

      // Get the monte carlo analysis object (doesn't exist if not created by caller)
      MonteCarloAnalysis analysis = DataManager.getProject().getMonteCarloManager().findAnalysis(this.runName);
      // An analysis named runName must already exist; otherwise construction fails with a
      // NullPointerException.
      analysisTask = new ProjectEventForwarder(analysis.getComputeQueue(), this);
   }

   /**
    * Constructs a non-modal dialog with the requested states.
    * 
    * @param runName
    *           A name to assign to the process for identification purposes.
    * @param ssrcName
    *           The name of the basin object.
    * @param mName
    *           The name of the meteorology object.
    */
   public AnalysisProgressDialog ( String runName, String ssrcName, String mName )
   {
      super();

      // copy fields into private members
      this.parentFrame = null;
      this.runName = runName;
      this.basinName = ssrcName;
      this.metName = mName;
      this.running = false;

      // Non-modal, so start returns as soon as the dialog is shown.
      setModal(false);

      setIconImage(DialogStrings.getIcon("PROG_16").getImage());

      // buildUi then replaces this location with screen centering.
      setLocationRelativeTo(null);

      buildUi();

      // override close operations so we can deal with them
      setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
      // Behaves the same as AnalysisWindowListener.
      addWindowListener(new AnalysisCloseListener(this));

      // Get the monte carlo analysis object (doesn't exist if not created by caller)
      MonteCarloAnalysis analysis = DataManager.getProject().getMonteCarloManager().findAnalysis(this.runName);
      analysisTask = new ProjectEventForwarder(analysis.getComputeQueue(), this);
   }

   /**
    * Sets the flag that controls playing a system beep on completion.
    * 
    * @param beeper
    *           <code>True</code> to beep on completion, <code>false</code>
    *           otherwise.
    */
   public void setBeepOnDone ( boolean beeper )
   {
      beepOnDone = beeper;
   }

   /**
    * Assembles all the Java objects that make up the dialog.
    */
   protected void buildUi ()
   {
      setTitle(new StringBuilder(String.valueOf(Messages.getString("UA_Analyzing_L")))
            .append(" \"").append(runName).append("\"").toString());
      // Centered on the screen. For example, 525x205 around (960,540) is placed at (698,438).
      setSize(525, 205);
      setResizable(true);

      /*
       * position the dialog on the screen
       */
      Point midPt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
      setLocation(new Point(midPt.x - getSize().width / 2, midPt.y - getSize().height / 2));

      // assemble the visual components
      // first, build top container for labels
      JPanel labelPanel = new JPanel(new GridBagLayout());

      basinLabel = new JLabel(new StringBuilder(String.valueOf(Messages.getString("UA_Basin_L")))
            .append(" ").append(basinName).toString(), SwingConstants.CENTER);
      metLabel = new JLabel(new StringBuilder(String.valueOf(Messages.getString("UA_Met_L")))
            .append(" ").append(metName).toString(), SwingConstants.CENTER);

      GridBagConstraints labelLayout = new GridBagConstraints();
      labelLayout.gridx = 0;
      labelLayout.gridy = 0;
      labelLayout.anchor = GridBagConstraints.CENTER;
      labelLayout.fill = GridBagConstraints.HORIZONTAL;
      labelPanel.add(basinLabel, labelLayout);
      labelLayout.gridx = 1;
      // A 16 pixel gap after each label.
      labelPanel.add(Box.createHorizontalStrut(16), labelLayout);
      labelLayout.gridx = 2;
      labelPanel.add(metLabel, labelLayout);
      labelLayout.gridx = 3;
      labelPanel.add(Box.createHorizontalStrut(16), labelLayout);

      /*
       * add overall progress bar
       */
      JPanel progressPanel = new JPanel(new GridBagLayout());
      progress = new JProgressBar();
      progress.setValue(0);
      progress.setStringPainted(true); // show percent complete
      // 400x24, kept at that size because the main layout uses fill NONE.
      progress.setPreferredSize(new Dimension(400, 24));

      GridBagConstraints progessLayout = new GridBagConstraints();
      progessLayout.gridx = 0;
      progessLayout.gridy = 0;
      progressPanel.add(Box.createHorizontalStrut(16), progessLayout);
      progessLayout.gridx = 1;
      progessLayout.insets = new Insets(0, 0, 4, 0);
      progressPanel.add(progress, progessLayout);
      progessLayout.gridx = 2;
      progessLayout.insets = new Insets(0, 0, 0, 0);
      progressPanel.add(Box.createHorizontalStrut(16), progessLayout);

      // step progress
      stepProgress = new JProgressBar();
      stepProgress.setValue(0);
      stepProgress.setStringPainted(true); // show percent complete
      stepProgress.setPreferredSize(new Dimension(400, 24));

      GridBagConstraints stepProgessLayout = new GridBagConstraints();
      stepProgessLayout.gridx = 0;
      stepProgessLayout.gridy = 1;
      progressPanel.add(Box.createHorizontalStrut(16), stepProgessLayout);
      stepProgessLayout.gridx = 1;
      stepProgessLayout.insets = new Insets(4, 0, 0, 0);
      progressPanel.add(stepProgress, stepProgessLayout);
      stepProgessLayout.gridx = 2;
      stepProgessLayout.insets = new Insets(0, 0, 0, 0);
      progressPanel.add(Box.createHorizontalStrut(16), stepProgessLayout);

      JPanel buttonPanel = new JPanel(new GridBagLayout());
      actionButton = new JButton(Messages.getString("UA_Cancel_L"));
      // The command switches between "cancel" and "close"; actionPerformed dispatches on it.
      actionButton.setActionCommand("cancel");
      actionButton.addActionListener(this);

      GridBagConstraints buttonLayout = new GridBagConstraints();
      buttonLayout.gridx = 0;
      buttonLayout.gridy = 0;
      buttonLayout.anchor = GridBagConstraints.CENTER;
      buttonPanel.add(actionButton, buttonLayout);

      JPanel mainPanal = (JPanel) getContentPane();

      mainPanal.setLayout(new GridBagLayout());

      GridBagConstraints mainLayout = new GridBagConstraints();
      mainLayout.gridx = 0;
      mainLayout.gridy = 0;
      mainPanal.add(Box.createVerticalStrut(16), mainLayout);
      mainLayout.gridy = 1;
      mainPanal.add(labelPanel, mainLayout);
      mainLayout.gridy = 2;
      mainPanal.add(Box.createVerticalStrut(16), mainLayout);
      mainLayout.gridy = 3;
      // Keeps the progress panel at its preferred width rather than stretching it.
      mainLayout.fill = GridBagConstraints.NONE;
      mainPanal.add(progressPanel, mainLayout);
      mainLayout.gridy = 4;
      mainPanal.add(Box.createVerticalStrut(16), mainLayout);
      mainLayout.gridy = 5;
      mainPanal.add(buttonPanel, mainLayout);
      mainLayout.gridy = 6;
      mainPanal.add(Box.createVerticalStrut(16), mainLayout);

   }

   /**
    * Sets the amount of time (as milliseconds) to wait after the task is complete
    * before closing the dialog.
    * 
    * @param delay
    *           The time interval in milliseconds.
    */
   public void setCloseDelay ( int delay )
   {
      closeDelay = delay;
   }

   /**
    * Hide, release listeners, clear busy flags, then dispose. The dialog manager is always
    * cleared, even when there is no parent frame.
    */
   public void close ()
   {
      setVisible(false);

      // release concurrent event listener reference
      releaseTask();

      // update internal dialog state
      try
      {
         // Null for the three-argument constructor; the exception is ignored and finally still
         // runs.
         parentFrame.setBusy(false);
      }
      catch ( NullPointerException npe ) {}
      finally
      {
         Hms.hmsDialogManager().setBusy(false);
      }

      dispose();
   }

   /**
    * It is necessary to release references to events forwarder and progress watcher to
    * allow proper garbage collection.
    */
   final void releaseTask ()
   {
      // Fields are nulled after release, so repeated calls do nothing. Both CompletionUpdater and
      // close call this method.
      if ( progressWatcher != null )
      {
         progressWatcher.releaseReferences();
         progressWatcher = null;
      }
      if ( analysisTask != null )
      {
         analysisTask.detach();
         analysisTask = null;
      }
   }

   /**
    * Marks the application busy, starts tracking the analysis progress and shows the
    * dialog.
    */
   public void start ()
   {
      // Marks busy before resetting flags. setBusy(true) here is undone only by close.
      try
      {
         parentFrame.setBusy(true);
      }
      catch ( NullPointerException npe ) {}
      finally
      {
         Hms.hmsDialogManager().setBusy(true);
      }

      // Resets the state so that progress updates are accepted again.
      running = true;
      failed = false;
      cancelled = false;

      // start tracking process progress
      progressWatcher = new ErrorRefreshObserver(this, this);

      // Returns immediately because the dialog is non-modal.
      setVisible(true);
   }

   /**
    * Sets the dialog to display its processing failed state.
    */
   protected void onFailed ()
   {
      // update the display
      SwingUtilities.invokeLater(new FailureUpdater(this));
   }

   /**
    * Responds to process completion events. Sets the window title and may call
    * {@link #close()} on the UI thread.
    */
   public void onComplete ()
   {
      // update the display and schedule close timer
      SwingUtilities.invokeLater(new CompletionUpdater(this));
   }

   /**
    * Respond to cancel button clicks initially displayed as "Cancel". This changes to
    * "Close" when the analysis is complete. This method will call
    * {@link #close()} when the button displays Close; calling {@link #close()} will
    * release resources, so this must be done last.
    */
   @Override
   public void actionPerformed ( ActionEvent e )
   {
      String cmd = e.getActionCommand();
      // Commands other than "cancel" and "close" are ignored.
      if ( cmd.compareTo("cancel") == 0 )
      {
         // operation in progress; set cancelled flag
         cancelled = true;
         // Stays disabled until CompletionUpdater or FailureUpdater turns the button into Close.
         actionButton.setEnabled(false);
         try
         {
            // analysisTask is null after releaseTask; the exception is ignored.
            analysisTask.requestUpdate();
         }
         catch ( NullPointerException npe ) {}
      }
      else if ( cmd.compareTo("close") == 0 )
      {
         // this dialog's finished and can be closed
         close();
      }
   }

   public void setOverallProgress ( int percent )
   {
      // Values above 100 are clamped, so 120 becomes 100. Only increases over the displayed value
      // are scheduled, so a repeated or lower value is dropped.
      int newValue = Math.min(100, percent);
      if ( newValue > progress.getModel().getValue() )
      {
         SwingUtilities.invokeLater(new OverallProgressUpdater(this, newValue));
      }
   }

   /**
    * Update the progress bar to show the percent completion for a single job run.
    */
   public void setStepProgress ( int percent )
   {
      // Clamp to 100 and schedule any change, so a new job run can start again from a lower value.
      int newValue = Math.min(100, percent);
      if ( newValue != stepProgress.getModel().getValue() )
      {
         SwingUtilities.invokeLater(new StepProgressUpdater(this, newValue));
      }
   }
}
