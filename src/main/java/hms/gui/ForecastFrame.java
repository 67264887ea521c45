/*
 * Shows a non-modal window with the basin and meteorologic names, a percentage bar and a Cancel
 * button while a ForecastRun works on the named forecast's data store. start marks the main frame
 * and dialog manager busy, resets the outcome flags, creates a ProgressTask and shows the window.
 * Progress arrives through setProgress, and finishLater or failLater post completion tasks.
 * closeDialog hides the window, releases the task and the worker, clears the busy state and
 * disposes the window.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.data.DataManager;
import hms.model.forecast.Forecast;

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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Progress dialog shown while a forecast runs.
 */
public class ForecastFrame extends JDialog implements ActionListener {

    /**
     * Null when the parentless constructor is used; the busy-state calls on it catch the resulting
     * NullPointerException.
     */
    protected MainFrame owner;

    protected String   forecastName;
    protected String   basinName;
    protected String   meteorologicName;

    protected JProgressBar progressBar;

    protected JButton  cancelButton;

    protected JLabel  basinLabel;
    protected JLabel  meteorologicLabel;

    /**
     * Created by each constructor and nulled by releaseResources; cancel calls catch the
     * NullPointerException once it is gone.
     */
    ForecastRun worker;
    
    protected ProgressTask progressTask;

    /**
     * Outcome flags: start resets succeeded and cancelled, and the Cancel command sets cancelled.
     */
    protected boolean  finished;
    protected boolean  succeeded;
    protected boolean  cancelled;
    
    /**
     * Defaults that can be changed through setUpdateDelay and setAutoClose; they are
     * package-private, so tasks in this package can read them.
     */
    int updateDelay = 1500;
    boolean autoClose = true;

    public ForecastFrame(Frame parent, String __forecastName,
			 String __basinName, String __meteorologicName,
			 MainFrame __owner)
    
    { 
    	// Non-modal child of the given frame.
    	super(parent, false);

    	owner = __owner;

    	forecastName      = __forecastName;
    	basinName         = __basinName;
    	meteorologicName  = __meteorologicName;

	    finished          = false;

    	buildLayout();
    	
    	// Closing is left to ProgressWindowCloseListener, which decides whether to cancel the
    	// worker before calling closeDialog.
    	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	addWindowListener(new ProgressWindowCloseListener(this));
    	
    	// The worker is bound to the data store of the forecast with this name in the current
    	// project.
    	Forecast f = DataManager.getProject().getForecastManager().getForecastByName(forecastName);
    	worker = new ForecastRun(f.getDataStore(),this);
    
    }
    
    public ForecastFrame(String __forecastName,
			 String __basinName, String __meteorologicName)
    
    { 
    	// Parentless variant: it has no owner, is explicitly non-modal and carries the program
    	// icon.
    	super();
    	owner = null; 

    	forecastName      = __forecastName;
    	basinName         = __basinName;
    	meteorologicName  = __meteorologicName;

	    finished          = false;

	    setModal(false);
	    setIconImage(DialogStrings.getIcon("PROG_16").getImage());
        setLocationRelativeTo(null);

    	buildLayout();
    	
    	setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    	addWindowListener(new ProgressWindowCloseListener(this));
    	
    	Forecast f = DataManager.getProject().getForecastManager().getForecastByName(forecastName);
    	worker = new ForecastRun(f.getDataStore(),this);
    
    }
       
    public void setAutoClose(boolean b)
    
    {
    	autoClose = b;
    }
    
    protected void buildLayout() {
	// stuff the components we want into the dialog
	
	setTitle(Messages.get("FP_Forecasting_L") + " \"" + forecastName + "\"");
	// Centered on the screen's center point; with the center at (960, 540), the 525 by 175 window
	// goes to (698, 453).
	setSize(525, 175);
	setResizable(true);
    
    Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
    setLocation(new Point( (center.x - (this.getSize().width / 2)), (center.y - (this.getSize().height / 2))));
	
	// Forecasting status message section
	
	JPanel panel = new JPanel(new GridBagLayout());

	// Each label is its localized prefix, a space and the name, centered.
	basinLabel          = new JLabel(Messages.get("FP_Basin_L")+" "+basinName, SwingConstants.CENTER);
	meteorologicLabel   = new JLabel(Messages.get("FP_Met_L")+" "+meteorologicName, SwingConstants.CENTER);
	
	// Row 0 of the status panel holds the basin label, a 16-pixel gap, the meteorologic label and
	// a trailing 16-pixel gap.
	GridBagConstraints c = new GridBagConstraints();
	c.gridx   = 0;
	c.gridy   = 0;	
	c.anchor  = GridBagConstraints.CENTER;
	c.fill    = GridBagConstraints.HORIZONTAL;
	panel.add(basinLabel, c);

	c.gridx = 1;
	panel.add(Box.createHorizontalStrut(16), c);
	
	c.gridx = 2;
	panel.add(meteorologicLabel, c);
	
	c.gridx = 3;
	panel.add(Box.createHorizontalStrut(16), c);
	
	// Progress Bar section
	
	JPanel pPanel = new JPanel(new GridBagLayout());

	// The bar starts at 0, draws its percentage text and is 400 by 24 pixels, with a 16-pixel gap
	// on each side.
	progressBar = new JProgressBar();
	progressBar.setValue(0);
	progressBar.setStringPainted(true);
	progressBar.setPreferredSize(new Dimension(400, 24));

	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;	
	pPanel.add(Box.createHorizontalStrut(16), c);

	c.gridx = 1;
	pPanel.add(progressBar, c);
	
	c.gridx = 2;
	pPanel.add(Box.createHorizontalStrut(16), c);
	
	// Control Panel section
	
	JPanel cPanel = new JPanel(new GridBagLayout());

	cancelButton    = new JButton(Messages.get("FP_Cancel_L"));
	// actionPerformed matches on this command string.
	cancelButton.setActionCommand("cancel");
	cancelButton.addActionListener(this);
	
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	c.anchor = GridBagConstraints.CENTER;

	cPanel.add(cancelButton, c);

	// Main Dialog layout
	
	JPanel mPanel = (JPanel)getContentPane();
	// The main column's rows 0 to 6 hold a gap, the labels, a gap, the progress bar, a gap, Cancel
	// and a gap, each gap 16 pixels high.
	mPanel.setLayout(new GridBagLayout());
	
	c = new GridBagConstraints();
	c.gridx = 0;
	c.gridy = 0;
	mPanel.add(Box.createVerticalStrut(16), c); 
	c.gridy = 1;

	mPanel.add(panel, c); 
	c.gridy = 2;

	mPanel.add(Box.createVerticalStrut(16), c); 
	c.gridy = 3;
	
	c.fill   = GridBagConstraints.NONE;
	mPanel.add(pPanel, c); 
	c.gridy = 4;
	
	mPanel.add(Box.createVerticalStrut(16), c); 
	c.gridy = 5;
	
	mPanel.add(cPanel, c);
	c.gridy=6;
	
	mPanel.add(Box.createVerticalStrut(16), c);
    }

    public void setUpdateDelay(int delay) {
    	updateDelay = delay;
    }
    
    /**
     * Busy is cleared on the owner when there is one, and the finally block clears the dialog
     * manager's busy state even when owner is null.
     */
    public void closeDialog() 
    {
		this.setVisible(false);
		releaseResources();
		
		// free up the window busy state
		try { owner.setBusy(false); }
		catch(NullPointerException npe) { }
		finally { Hms.hmsDialogManager().setBusy(false); }

		this.dispose();
    }

    /**
     * Nulling each reference after releasing it makes a repeated call do nothing.
     */
    final void releaseResources()
    
    { if (progressTask != null)
      { progressTask.releaseReferences();
    	progressTask = null;
      }

      if (worker != null)
      { worker.detach();
    	worker = null;
      }
    }

    
    /**
     * Busy is set on the owner if there is one and always on the dialog manager, mirroring what
     * closeDialog undoes.
     */
    public void start()
    {
    	try { owner.setBusy(true); }
    	catch(NullPointerException npe) { }
    	finally { Hms.hmsDialogManager().setBusy(true); }

    	finished = true;

		succeeded = false;
		cancelled = false;
		progressTask = new ProgressTask(this, this);
		
		setVisible(true);
    }

    /**
     * Both methods post their task with invokeLater, so they may be called from any thread and the
     * task runs on the event dispatch thread.
     */
    protected void finishLater() {
    	SwingUtilities.invokeLater(new FinishTask(this));
    }

    public void failLater() {
    	SwingUtilities.invokeLater(new FailTask(this));
    }

//  Event handlder
    @Override
    public void actionPerformed(ActionEvent e) {
    	// Cancel sets cancelled, disables the button against repeat presses and asks the worker to
    	// stop, which does nothing once the worker is released; a close command closes the dialog.
    	String a = e.getActionCommand();
    	
		if (a.compareTo("cancel")==0) {
		    cancelled = true;
		    cancelButton.setEnabled(false);
		    try { worker.cancel(); }
		    catch(NullPointerException npe) { }
		}
		
		else if (a.compareTo("close")==0) {
		    closeDialog();
		}
    }

    public void setProgress(int perCent)
    {
    	// Values over 100 become 100, and only a rise above the bar's current value is queued.
    	// With the bar at 40, a value of 35 is dropped and 130 posts 100; updates still queued are
    	// not yet counted in the comparison.
    	int new_pct = Math.min(100, perCent);
	if (new_pct > progressBar.getModel().getValue()) {
	    SwingUtilities.invokeLater(new ProgressUpdateTask(this, new_pct));
	}
    }

}
