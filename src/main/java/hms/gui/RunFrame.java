/*
 * Non-modal progress window for one compute run. Either constructor stores the run, basin, met and
 * control names, builds the layout, installs a closing listener and creates a ComputeListener on
 * the run's compute cache, found by name. start marks the owner busy and the compute as running,
 * resets the running, failed and cancelled flags, creates an ErrorDialogObserver and shows the
 * window. Progress, completion and failure updates are queued onto the Swing thread as small
 * Runnables. close hides the window, releases the worker and observer, clears the busy and running
 * state, and disposes the window.
 */
package hms.gui;

import hms.Hms;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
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

public class RunFrame extends JDialog implements ActionListener
{
	protected MainFrame owner;
	
	protected String runName;
	
	protected String basinName;

	protected String metName;
	
	protected String controlName;

	protected JProgressBar progressBar;

	protected JButton cancelButton;

	protected JLabel basinLabel;

	protected JLabel metLabel;

	protected JLabel controlLabel;
	
    /**
     * Set to null by releaseWorkers, so each caller that uses it catches NullPointerException.
     */
    ComputeListener worker;
    
    protected ErrorDialogObserver task;

    /**
     * Set true by start; the closing listeners read it to decide whether to request a worker
     * update.
     */
    protected boolean running;
    
    /**
     * Set true by ComputeFailureUpdater when the run fails.
     */
    protected boolean failed;
    
    /**
     * Set true when the cancel button is pressed.
     */
    protected boolean cancelled;
    
    /**
     * Poll interval in milliseconds, 1500 by default, changed by setPollInterval.
     */
    int pollInterval = 1500;

    boolean closeOnFinish = true;
    
    
    public RunFrame(Frame owner, String run_, String basinModel, String metModel,
    		String controlSpec, MainFrame mainFrame)
    {
    	// The dialog's parent is the Frame argument, while the owner field holds the MainFrame,
    	// which is the object setBusy is called on.
    	super(owner, false);
    	this.owner = mainFrame;
		runName = run_;
		basinName = basinModel;
		metName = metModel;
		controlName = controlSpec;
		running = false;

		buildLayout();
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ComputeDialogClosingAdapter(this));

	
		hms.model.project.Run run = 
		    hms.model.data.DataManager.getProject().getRunManager().findRun(runName);
		// Looks the run up by name in the current project and attaches a ComputeListener to its
		// compute cache, passing this frame.
		worker = new ComputeListener(run.getComputeCache(), this);
    }

    public RunFrame(String run_, String basinModel, String metModel, String controlSpec)
    {
    	// With no MainFrame, the setBusy calls in start and close throw NullPointerException and
    	// catch it, so only the dialog manager flag changes.
    	owner = null;
		runName = run_;
		basinName = basinModel;
		metName = metModel;
		controlName = controlSpec;
		running = false;

		setModal(false);
		setIconImage(hms.DialogStrings.getIcon("PROG_16").getImage());
		// buildLayout, called next, sets the location again from the screen center point.
		setLocationRelativeTo(null);
		
		buildLayout();
		
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ComputeDialogClosingListener(this));

	
		hms.model.project.Run run = 
		    hms.model.data.DataManager.getProject().getRunManager().findRun(runName);
		worker = new ComputeListener(run.getComputeCache(), this);
    }


    public void setCloseOnFinish(boolean b)
    {
    	closeOnFinish = b;
    }
    
    protected void buildLayout()
    {
		setTitle(hms.Messages.getString("CP_Computing_L") + " \"" + runName + "\"");
		setSize(525, 175);
		setResizable(true);
		Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
		// Centers the 525 by 175 window: with a center point of (960, 540), the top-left corner is
		// (960-262, 540-87) = (698, 453).
		setLocation(new Point(center.x - getSize().width/2, center.y - getSize().height/2));

    	JPanel labelPanel = new JPanel(new GridBagLayout());
    	basinLabel = new JLabel(hms.Messages.getString("CP_Basin_L") + " " + basinName, JLabel.CENTER);
    	metLabel = new JLabel(hms.Messages.getString("CP_Met_L") + " " + metName, JLabel.CENTER);
    	controlLabel = new JLabel(hms.Messages.getString("CP_Control_L") + " " + controlName, JLabel.CENTER);


    	GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		labelPanel.add(basinLabel, c);
		c.gridx = 1;
		// Struts 16 pixels wide separate the three labels.
		labelPanel.add(Box.createHorizontalStrut(16), c);
		c.gridx = 2;
		labelPanel.add(metLabel, c);
		c.gridx = 3;
		labelPanel.add(Box.createHorizontalStrut(16), c);
		c.gridx = 4;
		labelPanel.add(controlLabel, c);
	
		// panel for progress bar
		JPanel progressPanel = new JPanel(new GridBagLayout());
		progressBar = new JProgressBar(); 
		progressBar.setValue(0);
		progressBar.setStringPainted(true);
		progressBar.setPreferredSize(new Dimension(400, 24));

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		progressPanel.add(Box.createHorizontalStrut(16), c);
		c.gridx = 1;
		progressPanel.add(progressBar, c);
		c.gridx = 2;
		progressPanel.add(Box.createHorizontalStrut(16), c);


		// panel for the cancel button
		JPanel buttonPanel = new JPanel(new GridBagLayout());

		// create the Cancel button
		cancelButton = new JButton(hms.Messages.getString("CP_Cancel_L"));
		// The action command starts as "cancel". ComputeFailureUpdater switches it to "close",
		// which actionPerformed routes to close().
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);

		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.anchor = GridBagConstraints.CENTER;
		buttonPanel.add(cancelButton, c);

	
		JPanel pane = (JPanel)getContentPane();
		// Rows 0 to 6 alternate 16-pixel vertical struts with the label, progress and button
		// panels.
		pane.setLayout(new GridBagLayout());
		c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		pane.add(Box.createVerticalStrut(16), c);
		c.gridy = 1;
		pane.add(labelPanel, c);
		c.gridy = 2;
		pane.add(Box.createVerticalStrut(16), c);
		c.gridy = 3;
		// With no fill, the progress panel keeps the bar at its preferred 400 by 24 size.
		c.fill = GridBagConstraints.NONE;
		pane.add(progressPanel, c);
		c.gridy = 4;
		pane.add(Box.createVerticalStrut(16), c);
		c.gridy = 5;
		pane.add(buttonPanel, c);
		c.gridy = 6;
		pane.add(Box.createVerticalStrut(16), c);
    }
    
    public void setPollInterval(int ms)
    {
      pollInterval = ms;
    }

    
    public void close()
    {
    	setVisible(false);

    	// The worker and observer are released before the busy state is cleared. The finally block
    	// clears the compute-running flag even when owner is null.
    	releaseWorkers();

    	try
        {
            owner.setBusy(false);
        }
        catch(NullPointerException e){}
        finally
        {
            Hms.hmsDialogManager().setComputeRunning(false);
        }
        
    	dispose();
    }
    
    final void releaseWorkers()
    {
    	// The null checks mean that on a repeated call, detach and releaseReferences run only the
    	// first time.
    	if(worker != null)
        {
    		worker.detach();
            worker = null;
        }
        if(task != null)
        {
        	task.releaseReferences();
        	task = null;
        }
    }
    
    public void start()
    {
    	try
    	{
    		owner.setBusy(true);
	    }
	    catch(NullPointerException e){}
	    finally
	    {
	        // Runs whether or not owner is null, so the dialog manager is marked running with
	        // either constructor.
	        Hms.hmsDialogManager().setComputeRunning(true);
	    }
    	
    	running = true;
        failed = false;
    	cancelled = false;
	    // A new observer is created on each start, with this frame passed as both arguments.
	    task = new ErrorDialogObserver(this, this);

	    setVisible(true);
    }

    protected void showFailure()
    {
    	SwingUtilities.invokeLater(new ComputeFailureUpdater(this));
    }
    
    public void onComputeComplete()
    {
    	SwingUtilities.invokeLater(new FinishUpdater(this));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        String s = e.getActionCommand();
        
        // Cancel only sets the flag, disables the button and asks the worker for an update; the
        // window stays open until close runs.
        if(s.compareTo("cancel") == 0)
        {
        	cancelled = true;
        	cancelButton.setEnabled(false);
        	try
        	{
        		worker.requestUpdate();
        	}
        	catch(NullPointerException ex){}
        }

        else if(s.compareTo("close") == 0)
        	close();
    }
    
    public void updateProgress(int pct)
    {
    	// Clamps the value to 100 and queues an update only when it rises above the bar's current
    	// value. For example, with the bar at 40, a value of 35 is dropped and 120 becomes 100.
    	pct = Math.min(100, pct);
    	
    	if(pct > progressBar.getModel().getValue())
    	{
    		SwingUtilities.invokeLater(new ProgressUpdater(this, pct));
    	}
    }
}
