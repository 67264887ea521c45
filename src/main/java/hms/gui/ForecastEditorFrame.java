/*
 * Window for editing one forecast's gage data. The constructor registers three listeners (project
 * rename, project compute change and forecast name change), then sets the title, size and
 * position; scheduleBuild fills the content later. close optionally offers to save, hides the
 * window, tells the dialog manager, detaches every listener through cleanup and disposes. Listener
 * callbacks, title updates and the build all reach the frame through tasks posted to the event
 * dispatch thread.
 */
package hms.gui;

import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.model.ProjectManager;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ForecastEditorFrame extends BusyFrame {
	/**
	 * Nulled by cleanup; the listeners and the builder read it through package access.
	 */
	hms.model.forecast.Forecast forecast;
	private DataChangeListener projectListener;
	private ProjectChangeListener4 projectChangeListener;
	private ForecastChangeListener forecastChangeListener;
	
	hms.gui.basin.GageEditorPanel editorPanel;

	public ForecastEditorFrame(hms.model.forecast.Forecast forecast, Point position)
	{ super();

	  this.forecast = forecast;

	  ProjectManager engine = Hms.hmsEngine();
	  projectChangeListener = new ProjectChangeListener4(this, this, engine);
	  projectListener = new DataChangeListener(this, this);
	  forecastChangeListener = new ForecastChangeListener(this, this, this.forecast);
	  
	  // Enabling window events routes them to processWindowEvent below even when no window
	  // listener is registered.
	  enableEvents(AWTEvent.WINDOW_EVENT_MASK);

	  this.setTitle(buildTitle());
	  this.setIconImage(DialogStrings.getIcon("PROG_16").getImage());
	  
	  // Size is a 28 by 53 margin plus the explorer's width and the height of its bottom
	  // component. For example, a 300-wide explorer with a 400-high bottom gives 328 by 453, and
	  // when the main frame or explorer is missing the fallback gives 343 by 393.
	  int x = 28;
	  int y = 53;

	  try
	  { y += Hms.hmsFrame().getExplorer().getBottomComponent().getHeight();
		x += Hms.hmsFrame().getExplorer().getWidth();
	  }
	  
	  catch(NullPointerException npe)
	  { x += 315;
		y += 340;
	  }
	  
	  setSize(new Dimension(x, y));
	  setResizable(true);
	  
	  // Without a given position, the frame goes to the screen center minus half its size, or to
	  // 310 right and 150 down from the main frame's corner.
	  if (position != null) setLocation(position);
	  else 
	  { MainFrame mainFrame = Hms.hmsFrame();

		if (mainFrame == null)
		{ this.setLocationRelativeTo(null);
		  Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
		  this.setLocation(new Point( (center.x - (this.getSize().width / 2)), 
									  (center.y - (this.getSize().height / 2))));
		} 
		else
		{ this.setLocationRelativeTo(mainFrame);
		  Point location = Hms.hmsFrame().getLocation();
		  setLocation(new Point(location.x + 310, location.y + 150));
		}
	  }
	}
	
	/**
	 * Each listener is detached and nulled, so a repeated call skips it; editorPanel is used
	 * unconditionally, so the frame must already have been built.
	 */
	public void cleanup()
	
	{ if (projectListener != null)
	  { projectListener.unregister();
		projectListener = null;
	  }
	  if (projectChangeListener != null)
	  { projectChangeListener.detach();
		projectChangeListener = null;
	  }
	  if (forecastChangeListener != null)
	  { forecastChangeListener.detach();
	    forecastChangeListener = null;
	  }

	  editorPanel.detach();
	  forecast = null;
	}

	public void scheduleBuild() {
		SwingUtilities.invokeLater(new ForecastEditorBuilder(this));
	}

	
	public void saveChanges()
	{
		// save what is on the screen
		editorPanel.commit();
		editorPanel.refresh();
	}

	public void close(boolean doConfirm)

	{
		// With confirmation on, the user is asked only when the editor panel reports unsaved
		// changes; Yes saves first, and No closes without saving.
		if (doConfirm)
		{ boolean isSaved = editorPanel.hasChanges(hms.ChangeFlags.UNSAVED);
					
			if (isSaved)
			  if (JOptionPane.showConfirmDialog( this, 
												 Messages.get("ForecastEditor_Close_Warning"), 
												 forecast.getName(),
												 JOptionPane.YES_NO_OPTION,
												 JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION)
				saveChanges();
		}

		setVisible(false);
		Hms.hmsDialogManager().removeDialog();
		cleanup();
		dispose();
	}

	/**
	 * Computes the title now, on the caller's thread, and applies it on the event dispatch thread
	 * through TitleUpdateTask.
	 */
	protected void updateTitle()
	
	{ String title = buildTitle();
	  SwingUtilities.invokeLater(new TitleUpdateTask(this, title));
	}

	private String buildTitle()
	
	{ return Messages.get("ForecastEditor_Title").concat( new StringBuilder(" [").append(forecast.getName()).append("]").toString());
	}

	/**
	 * The window's close box closes without the save prompt, and default closing handling is
	 * skipped.
	 */
	@Override
	public void processWindowEvent(WindowEvent e)
	
	{
		// force a close
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
			close(false);

		// otherwise, use default handling
		else
			super.processWindowEvent(e);
	}	
}
