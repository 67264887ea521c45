/*
 * Non-modal progress window for an optimization run, with two gauges and a button that first
 * cancels and later closes. Worker callbacks reach it through updateBasinProgress,
 * updateMetricProgress, markFailed and markDone, which queue small Runnables on the event thread.
 * Those Runnables read the shared running, failed and cancelled flags, and a failed or cancelled
 * run stops further gauge moves. start must be called to reset the flags, attach an error observer
 * and show the window; close, or the done handler, detaches the progress listener and observer
 * through releaseTask.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.data.DataManager;
import hms.model.project.optimizer.OptimizerTrial;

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
import javax.swing.SwingUtilities;

/**
 *
 * <p>Dialog that is used to monitor progress of optimization runs. It shows a gauge for the
 * basin and a gauge for the metric, and a button that cancels the run and later closes the
 * dialog. The dialog must be shown via call to {@code start()}.</p>
 */
public class OptimizationProgressDialog extends JDialog implements ActionListener
{
	/**
	 * Null when the standalone constructor is used; every use is wrapped so the resulting
	 * NullPointerException is swallowed.
	 */
	protected MainFrame owner;
	protected String optimizationName;
	protected String basinName;
	protected String metricName;
	
	/**
	 * Package-private so the updater Runnables in this package can set the gauges directly.
	 */
	JProgressBar basinBar;
	JProgressBar metricBar;
	
	protected JButton cancelButton;
	protected JLabel basinLabel;
	protected JLabel metricLabel;
	/**
	 * Set in both constructors and nulled by releaseTask; the cancel and window-closing handlers
	 * swallow the NullPointerException once it is gone.
	 */
	protected OptimizerProgressListener optimizerTask;
	/**
	 * Created anew by each start and released by releaseTask.
	 */
	protected OptimizerErrorObserver errorObserver;
	
	/**
	 * running is true from start until the done handler runs; failed and cancelled are cleared by
	 * start and checked by the progress updaters before they touch the gauges.
	 */
	protected boolean running;
	protected boolean failed;
	protected boolean cancelled;
	
	/**
	 * Milliseconds the done handler waits before auto-closing; zero or less closes at once.
	 */
	int closeDelay = 1500;
	boolean beepOnDone = true;
	
    public OptimizationProgressDialog(Frame frame, String optimizationName,
    								  String basinName, String metricName, MainFrame owner) 
    {
    	// Passing false makes the dialog non-modal, so showing it in start does not block the
    	// caller.
    	super(frame, false);
    	this.owner = owner;
    	this.optimizationName = optimizationName;
    	this.basinName = basinName;
    	this.metricName = metricName;
    	running = false;
    	
    	buildLayout();
    	
    	// Don't close the dialog even if the user clicks the close button
    	// on the title bar.
    	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	// Because the title-bar close does nothing by itself, this listener handles it: it asks
    	// the task for an update and then closes the dialog.
    	addWindowListener(new StandaloneWindowListener(this));
    	
    	// A trial with this name must exist, or the next line throws; its optimization limits
    	// configure the progress listener.
    	OptimizerTrial trial = DataManager.getProject().basinOptimizerManager().findTrialByName
    														   (this.optimizationName);
    	optimizerTask = new OptimizerProgressListener(trial.getOptimizationLimits(), this);
    }
    
    /**
     * Variant with no owner frame: owner stays null, and the dialog sets its own icon and uses its
     * own window listener.
     */
    public OptimizationProgressDialog(String optimizationName, String basinName,
    								   String metricName)
    {
        owner = null;
        this.optimizationName = optimizationName;
        this.basinName = basinName;
        this.metricName = metricName;
        running = false;
        setModal(false);
        setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        setLocationRelativeTo(null);
        
        buildLayout();
        
        // Don't close the dialog even if the user clicks the close button
    	// on the title bar.
    	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	addWindowListener(new OptimizerWindowListener(this));
    	
    	OptimizerTrial trial = DataManager.getProject().basinOptimizerManager().findTrialByName
    														   (this.optimizationName);
    	optimizerTask = new OptimizerProgressListener(trial.getOptimizationLimits(), this);
    }
    
    public void setBeepOnDone(boolean beepOnDone)
    {
    	this.beepOnDone = beepOnDone;
    }
    
    protected void buildLayout()
    {
    	// The updaters later replace this title with the done, stopped or failed caption.
    	setTitle(Messages.get("OP_Optimizing_L") + " \"" + optimizationName + "\"");
    	setSize(525, 205);
    	setResizable(true);
    	
    	Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
    	// Centres the 525x205 window on the screen: a centre of (960, 540) puts the top-left
    	// corner at (698, 438).
    	setLocation(new Point(center.x - (getSize().width / 2), center.y - (getSize().height / 2)));
    	
    	// Panel containing the basin and metric captions.
    	JPanel captionsPanel = new JPanel(new GridBagLayout());
    	basinLabel = new JLabel(Messages.get("OP_Basin_L") + " " + basinName, 
    							JLabel.CENTER);
    	metricLabel = new JLabel(Messages.get("OP_Met_L") + " " + metricName, 
    							 JLabel.CENTER);
    	
    	// One constraints object is reused across the row, changing only gridx, so the caption row
    	// reads basin label, gap, metric label, gap.
    	GridBagConstraints c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = 0;
    	c.anchor = GridBagConstraints.CENTER;
    	c.fill = GridBagConstraints.HORIZONTAL;
    	captionsPanel.add(basinLabel, c);
    	c.gridx = 1;
    	captionsPanel.add(Box.createHorizontalStrut(16), c);
    	c.gridx = 2;
    	captionsPanel.add(metricLabel, c);
    	c.gridx = 3;
    	captionsPanel.add(Box.createHorizontalStrut(16), c);
    	
    	// Panel containing the basin and metric gauges.
    	JPanel gaugesPanel = new JPanel(new GridBagLayout());
    	basinBar = new JProgressBar();
    	basinBar.setValue(0);
    	basinBar.setStringPainted(true);
    	// Both gauges get the same 400x24 preferred size with 16-pixel struts on either side, so
    	// they line up at one width.
    	basinBar.setPreferredSize(new Dimension(400, 24));
    	
    	c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = 0;
    	gaugesPanel.add(Box.createHorizontalStrut(16), c);
    	c.gridx = 1;
    	// The 4-pixel bottom inset here and the 4-pixel top inset on the metric gauge leave 8
    	// pixels between the bars; the inset is reset so the struts get none.
    	c.insets = new Insets(0, 0, 4, 0);
    	gaugesPanel.add(basinBar, c);
    	c.gridx = 2;
    	c.insets = new Insets(0, 0, 0, 0);
    	gaugesPanel.add(Box.createHorizontalStrut(16), c);
    	
    	metricBar = new JProgressBar();
    	metricBar.setValue(0);
    	metricBar.setStringPainted(true);
    	metricBar.setPreferredSize(new Dimension(400, 24));
    	
    	c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = 1;
    	gaugesPanel.add(Box.createHorizontalStrut(16), c);
    	c.gridx = 1;
    	c.insets = new Insets(4, 0, 0, 0);
    	gaugesPanel.add(metricBar, c);
    	c.gridx = 2;
    	c.insets = new Insets(0, 0, 0, 0);
    	gaugesPanel.add(Box.createHorizontalStrut(16), c);
    	
    	// Panel containing the cancel button.
    	JPanel cancelPanel = new JPanel(new GridBagLayout());
    	cancelButton = new JButton(Messages.get("OP_Cancel_L"));
    	// The command starts as cancel; the done and failed updaters switch this same button to
    	// close.
    	cancelButton.setActionCommand("cancel");
    	cancelButton.addActionListener(this);
    	
    	c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = 0;
    	c.anchor = GridBagConstraints.CENTER;
    	cancelPanel.add(cancelButton, c);
    	
    	// The content pane is one column, gridy 0 to 6: strut, captions, strut, gauges, strut,
    	// button, strut.
    	JPanel center2 = (JPanel)getContentPane();
    	center2.setLayout(new GridBagLayout());
    	
    	c = new GridBagConstraints();
    	c.gridx = 0;
    	c.gridy = 0;
    	center2.add(Box.createVerticalStrut(16), c);
    	c.gridy = 1;
    	center2.add(captionsPanel, c);
    	c.gridy = 2;
    	center2.add(Box.createVerticalStrut(16), c);
    	c.gridy = 3;
    	c.fill = GridBagConstraints.NONE;
    	center2.add(gaugesPanel, c);
    	c.gridy = 4;
    	center2.add(Box.createVerticalStrut(16), c);
    	c.gridy = 5;
    	center2.add(cancelPanel, c);
    	c.gridy = 6;
    	center2.add(Box.createVerticalStrut(16), c);
    }
    
    public void setCloseDelay(int closeDelay)
    {
    	this.closeDelay = closeDelay;
    }
    
    /**
     * Hides the window and detaches the task, clears the owner's busy state when there is an
     * owner, and clears the global compute-running flag in a finally block so it is reset even if
     * setBusy throws.
     */
    public void close()
    {	
    	setVisible(false);
    	releaseTask();
    	try
    	{
    		owner.setBusy(false);
    	}
    	catch(NullPointerException e)
    	{
    	}
    	finally
    	{
    		Hms.hmsDialogManager().setComputeRunning(false);
    	}
    	
    	dispose();
    }
    
    /**
     * Each reference is detached once and then nulled, so the second call on the delayed-close
     * path (done handler, then close) does nothing more.
     */
    final void releaseTask()
    {
    	if(optimizerTask != null)
    	{
    		optimizerTask.detach();
    		optimizerTask = null;
    	}
    	if(errorObserver != null)
    	{
    		errorObserver.releaseReferences();
    		errorObserver = null;
    	}
    }
    
    /**
     * Marks the owner busy and compute running, then resets the flags and creates the error
     * observer before the window is shown.
     */
    public void start()
    {
    	try
    	{
    		owner.setBusy(true);
    	}
    	catch(NullPointerException e)
    	{
    	}
    	finally
    	{
    		Hms.hmsDialogManager().setComputeRunning(true);
    	}
    	
    	running = true;
    	failed = false;
    	cancelled = false;
    	// Both arguments are this dialog; the observer reports errors back to it through
    	// markFailed.
    	errorObserver = new OptimizerErrorObserver(this, this);
    	setVisible(true);
    }
    
    protected void markFailed()
    {
    	// Might be generated by a different thread.
    	SwingUtilities.invokeLater(new OptimizationFailedUpdater(this));
    }
    
    /**
     * Queued like markFailed, and the event queue runs tasks in order. When a failure is queued
     * first, the done handler sees failed, so it skips filling the gauges and does not auto-close.
     */
    public void markDone()
    {
    	SwingUtilities.invokeLater(new OptimizationDoneUpdater(this));
    }
    
    /**
     * Implementation of method from ActionListener that is called when the user
     * actuates buttons located in this dialog.
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        String command = e.getActionCommand();

        // Actions without a command are ignored; only cancel and close are handled.
        if(command == null)
            return;

        if(command.compareTo("cancel") == 0)
        {
        	// Cancel only sets the flag, disables the button and asks the task for an update; the
        	// done or failed handler later enables the button again as Close.
        	cancelled = true;
        	cancelButton.setEnabled(false);
        	try
        	{
        		optimizerTask.requestUpdate();
        	}
        	catch(NullPointerException ex)
        	{
        	}
        }
        else if(command.compareTo("close") == 0)
        {
        	close();
        }
    }
    
    /**
     * Caps the value at 100 and queues an update only when it moves the gauge forward: 120 becomes
     * 100, and 40 arriving after 55 is dropped. The current value is read on the calling thread,
     * so a rise that is queued but not yet applied can be queued again.
     */
    public void updateBasinProgress(int value)
    {
    	int limitedValue = Math.min(100, value);
    	if(limitedValue > basinBar.getModel().getValue())
    		SwingUtilities.invokeLater(new BasinProgressUpdater(this, limitedValue));
    }
    
    /**
     * The same cap and forward-only rule for the metric gauge; its updater also resets the basin
     * gauge to 0 whenever the metric value is below 100.
     */
    public void updateMetricProgress(int value)
    {
    	int limitedValue = Math.min(100, value);
    	if(limitedValue > metricBar.getModel().getValue())
    		SwingUtilities.invokeLater(new MetricProgressUpdater(this, limitedValue));
    }
}
