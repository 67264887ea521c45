/*
 * Hosts the blend editor window for one forecast. Each constructor builds the BlendEditorPanel and
 * the listeners that tie the window to the forecast, the project and compute runs, then sizes the
 * window to 720 by 400 and places it. Nothing is shown until initButtons queues
 * ButtonsInitializer, which builds the table, adds the Apply and Close buttons and makes the
 * window visible. Apply writes the table back into the forecast blends. Close and the window close
 * box both go through close, which may offer to apply before it releases every listener and
 * disposes the window.
 */
package hms.gui.forecast;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.Project;
import hms.model.forecast.Forecast;
import hms.gui.BusyDialog;
import hms.gui.ComputeIconManager;
import hms.gui.IconSink;
import hms.gui.MainFrame;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class BlendEditorFrame extends BusyDialog implements IconSink, ActionListener
{
	/**
	 * ButtonsInitializer and ForecastComputeTask reach this field directly. Its table exists only
	 * after ButtonsInitializer has called initUi.
	 */
	BlendEditorPanel blendPanel;
    /**
     * Null until ButtonsInitializer runs; IconUpdater later replaces its icon.
     */
    JButton applyButton;
    JButton closeButton;

    // Listeners
    private ComputeListener computeListener = new ComputeListener(this);
    /**
     * Built at field initialization, before any constructor body runs, so every constructor gets
     * one bound to the engine from Hms.hmsEngine().
     */
    private ProjectListener projectListener = new ProjectListener(this,Hms.hmsEngine());
    private ForecastEditListener forecastListener;

	// Needed to keep functionality of IconSink
    protected ComputeIconManager iconProvider;

	/** constructor (Frame) */
	public BlendEditorFrame( Frame arg_parent, Project project, Forecast forecast )
	{
        super(arg_parent);
        // The listener and panel are created before buildTitle is called, because the title reads
        // the forecast name through blendPanel.
        forecastListener = new ForecastEditListener(this,forecast);
		blendPanel = new BlendEditorPanel(forecast);
        iconProvider = new ComputeIconManager( this );

		// Window events are enabled so that processWindowEvent receives the closing event and can
		// route it through close.
		enableEvents( AWTEvent.WINDOW_EVENT_MASK );
        setTitle(buildTitle());
		setIconImage( DialogStrings.getIcon( "PROG_16" ).getImage() );
		setSize( 720, 400 );
		setResizable( true );
		setLocationRelativeTo( getParent() );
		Point pt = getParent().getLocation();
		// The explicit offset overrides the relative placement, so a parent at (100, 50) puts the
		// editor's corner at (410, 200).
		setLocation( new Point( pt.x + 310, pt.y + 150 ) );

	}

	/** constructor (dialog version) */
	public BlendEditorFrame( Dialog arg_parent, Project project, Forecast forecast )
	{
		super(arg_parent);

        forecastListener = new ForecastEditListener(this,forecast);
		blendPanel = new BlendEditorPanel(forecast);
		iconProvider = new ComputeIconManager(this);

		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setTitle(buildTitle());
		setIconImage(DialogStrings.getIcon("PROG_16").getImage());
		setSize(720, 400);
		setResizable(true);

		setLocationRelativeTo(getParent());
		Point pt = getParent().getLocation();
		setLocation(new Point(pt.x + 310, pt.y + 150));
	}

	/** constructor (no parent) */
	public BlendEditorFrame(Project project, Forecast forecast)
	{
        forecastListener = new ForecastEditListener(this,forecast);
		blendPanel = new BlendEditorPanel(forecast);
		iconProvider = new ComputeIconManager(this);

		enableEvents( AWTEvent.WINDOW_EVENT_MASK );
        setTitle(buildTitle());
		setIconImage( DialogStrings.getIcon( "PROG_16" ).getImage() );
		setSize(720, 400);
		setResizable( true );
		MainFrame aMainFrame = Hms.hmsFrame();
		// With no main frame the window is centred on the screen: a centre of (960, 540) and a
		// size of 720 by 400 put the corner at (600, 340).
		if (aMainFrame == null)
		{
			setLocationRelativeTo( null );
			Point pt = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			setLocation( new Point( pt.x - getSize().width/2, pt.y - getSize().height/2 ) );
		}
		else
		{
			setLocationRelativeTo(aMainFrame );
			Point apt = Hms.hmsFrame().getLocation();
			setLocation( new Point( apt.x + 310, apt.y + 150 ) );
		}
	}

    private String buildTitle()
    {
        // The result is the message text followed by the forecast name in brackets, so a forecast
        // named Spring adds " [Spring]".
        return Messages.getMessage("ForeBlend_Title")
            .concat(" [" + blendPanel.getTitle() + "]");
    }

    protected void updateTitle()
    {
        String title = buildTitle();
        // The title is built now but set later on the event thread through TitleUpdater.
        SwingUtilities.invokeLater(new TitleUpdater(this, title));
    }

    public void close(boolean checkDirty)
    {
        // The prompt appears only when a check is asked for and the table passes validation;
        // otherwise the window closes without offering to apply.
        if (checkDirty && blendPanel.isTableValid())
        {
            // Prompt to save user entries.
            if (JOptionPane.showConfirmDialog(this,
                Messages.getMessage("ForeBlend_Close_Warning"),
                blendPanel.getTitle(),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
            {
                applyChanges();
            }
        }
        // The window is hidden, then the dialog manager's dialogs are closed, then the listeners
        // are detached, and only then is the window disposed.
        setVisible( false );
	    Hms.hmsDialogManager().closeAll();
        disposeAll();
		dispose();
    }

    public void applyChanges()
    {
        blendPanel.applyBlends();
    }

    @Override
    public void setIcon(Icon arg_icon)
    {
        // Icon changes from the compute icon manager are applied to the Apply button on the event
        // thread through IconUpdater.
        SwingUtilities.invokeLater(new IconUpdater(this, arg_icon));
    }

    private void disposeAll()
    {
        // Each listener is detached and its field nulled, so a second call skips it, while
        // blendPanel.release and iconProvider.dispose run on every call.
        blendPanel.release();

        if (computeListener != null)
        {
            computeListener.unregister();
            computeListener = null;
        }

        if (projectListener != null)
        {
            projectListener.detach();
            projectListener = null;
        }

        if (forecastListener != null)
        {
            forecastListener.detach();
            forecastListener = null;
        }

        iconProvider.dispose();
    }

    /** add buttons to the bottom of the panel */
    public void initButtons()
    {
        // This must be called after construction: the queued task builds the table, adds the
        // buttons and shows the window on the event thread.
        SwingUtilities.invokeLater(new ButtonsInitializer(this, this));
    }

	/** Responds to button push events */
	@Override
	public void actionPerformed( ActionEvent e )
	{
		// Process the various command strings using a Switch statement
		switch (e.getActionCommand())
		{
			// The command strings match those that ButtonsInitializer sets on the buttons; edits
			// are written into the forecast before the compute icon starts.
			case "apply" :
			{
				applyChanges();
    			iconProvider.startCompute();
				break;
			}
	        case "close":
	        {
	        	// "Close" has been pressed
                close(true);
	        	break;
	        }
		}
	}

	/** process close button click */
    @Override
    public void processWindowEvent(WindowEvent e)
    {
        // The close box is handled like the Close button and is not passed on to the superclass;
        // other window events are passed on.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            close(true);
        }
        else
            super.processWindowEvent(e);
    }

}
