/*
 * Swing panel that edits a depth-area analysis element: its description, its output DSS file path,
 * and the run it uses. The run can only be chosen from project runs whose meteorologic model uses
 * the frequency hypothetical precipitation method. The constructor stores the project and element,
 * attaches two listeners and builds the widgets, which start from the element's values. accept
 * reports unsaved edits, and applyChanges writes all three values back to the element. Outside
 * updates arrive through the setters and refresh, which queue small Runnables on the event thread;
 * those Runnables read this panel's fields and do nothing once release has set closed.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.DescriptionDialog;
import hms.gui.GridChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.DssFileFilter;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.met.MetProxy;
import hms.model.met.precip.PrecipMethod;
import hms.model.project.Run;
import hms.model.project.analysis.DepthAreaAnalysis;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Panel to edit a Depth-Area Analysis
 */
public class AreaPanel extends ElementPanel implements ActionListener
{
	/** The Project */
	protected Project project;
	/** The Depth-Area Analysis Element */
	protected DepthAreaAnalysis depthArea;


	/** The label holding the name */
	protected JLabel nameLabel;
	/** The field to hold the description */
	protected ValueField descriptionField;
	/** The button to edit the description */
	protected JButton descriptionButton;
	/** The field to hold the output DSS file */
	ValueField outputField;
	/** The button to set the output file */
	private JButton outputButton;
	/** The box to select the hypothetical storm */
	protected ChoiceBox runCombo;
	/** The button to choose the run */
	protected JButton runButton;


	/** listens to the run and depth area element */
	private ProjectRunListener dataWatcher;
	/** Listens to the runs list */
	private ProjectDataListener runWatcher;

	/**
	 * The fields must be assigned before initComponents runs, because it reads depthArea for every
	 * initial value and reads project for the run list and the save permission.
	 */
	public AreaPanel(DepthAreaAnalysis element, Project project)
	{
		super();

		this.project = project;
		this.depthArea = element;

		// Both listeners are kept in fields so release can detach them; dataWatcher is built
		// around depthArea and runWatcher around the project's run manager.
		this.dataWatcher = new ProjectRunListener(this, this, depthArea);
		this.runWatcher = new ProjectDataListener(this, this, this.project.getRunManager());

		this.initComponents();
	}

	/**
	 * tells whether the panel accepts a change
	 *
	 * @return true or false
	 */
	@Override
	public boolean accept(ChangeFlags c)
	{
		// A request is accepted only if it carries CHECK_MODIFIED and at least one of the three
		// editors reports a modification. For example, CHECK_MODIFIED with all three unchanged
		// returns false, and any request without that flag also returns false.
		if (c.includes(ChangeFlags.CHECK_MODIFIED))
		{
			if (descriptionField.isModified() || outputField.isModified() || this.runCombo.isModified())
				return true;
			else
				return false;
		}
		else
			return false;
	}

	/** tells the component it is done listening */
	@Override
	public void release()
	{
		// The null checks let release run more than once without failing. Afterwards project and
		// depthArea are null, so methods that read them must not be called again. The queued
		// updaters see closed and return without touching widgets.
		if(this.dataWatcher != null)
		{
			this.dataWatcher.detach();
			this.dataWatcher = null;
		}
		if (this.runWatcher != null)
		{
			this.runWatcher.detach();
			this.runWatcher = null;
		}

		project = null;
		depthArea = null;
		closed = true;
	}

	public void initComponents()
	{

		Font plainFont = this.getFont();
		// Bold copy of the panel's own font, with the same family and size, used for the name row.
		Font boldFont = new Font(plainFont.getName(), Font.BOLD, plainFont.getSize());

		//label for name
		JLabel nameTitleLabel = new JLabel(Messages.getString("DepthArea_Name_L"));
		nameTitleLabel.setHorizontalTextPosition(JLabel.RIGHT);
		nameTitleLabel.setToolTipText(Messages.getString("DepthArea_Name_TT"));
		nameTitleLabel.setFont(boldFont);

		//label for depth-area name
		nameLabel = new JLabel(depthArea.getName());
		nameLabel.setHorizontalAlignment(JLabel.LEADING);
		nameLabel.setFont(boldFont);

		//button just for layout..hidden
		JButton emptyButton = new JButton();
		// Invisible button that fills the third cell of the name row, so the twelve components
		// added below line up with the four-row, three-column grid.
		emptyButton.setVisible(false);

		//label for depth-area description
		JLabel descLabel = new JLabel(Messages.getString("DepthArea_Desc_L"));
		descLabel.setHorizontalTextPosition(JLabel.RIGHT);
		descLabel.setToolTipText(Messages.getString("DepthArea_Desc_TT"));

		//field for depth-area description
		if(depthArea.getDescription() != null && depthArea.getDescription().length() > 0) descriptionField = new ValueField(depthArea.getDescription(), DataTypes.DescDocumentFactory.create());
		else descriptionField = new ValueField("", DataTypes.DescDocumentFactory.create());

		//description open button
		descriptionButton = new JButton(DialogStrings.getIcon("DIALOG_OpenEditor"));
		// Each size of the editor button is a square whose side is the matching height of the
		// description field; a preferred field height of 20 gives a 20 by 20 preferred button. The
		// output and run buttons are sized the same way from their own fields.
		int max = (int) descriptionField.getMaximumSize().getHeight();
		int min = (int) descriptionField.getMinimumSize().getHeight();
		int pref = (int) descriptionField.getPreferredSize().getHeight();
		descriptionButton.setMaximumSize(new Dimension(max, max));
		descriptionButton.setMinimumSize(new Dimension(min, min));
		descriptionButton.setPreferredSize(new Dimension(pref, pref));
		int width = (int) descriptionField.getSize().getHeight();
		descriptionButton.setSize(width, width);
		descriptionButton.setToolTipText(Messages.getString("DepthArea_Desc_Button_TT"));
		// actionPerformed matches this command string to open the description dialog; the output
		// and run buttons use DssFile and run.
		descriptionButton.setActionCommand("description");
		descriptionButton.addActionListener(this);

		//label for output field
		JLabel outputLabel = new JLabel(Messages.getString("DepthArea_Output_L"));
		outputLabel.setHorizontalTextPosition(JLabel.RIGHT);
		outputLabel.setToolTipText(Messages.getString("DepthArea_Output_TT"));

		//field for output file
		if(depthArea.getDssFile() != null && depthArea.getDssFile().length() > 0) outputField = new ValueField(depthArea.getDssFile(), DataTypes.TextFieldFactory.create());
		else outputField = new ValueField("", DataTypes.TextFieldFactory.create());

		//output location start button
		outputButton = new JButton(DialogStrings.getIcon("DIALOG_OpenFile"));
		min = (int)outputField.getMinimumSize().getHeight();
		max = (int)outputField.getMaximumSize().getHeight();
		pref = (int)outputField.getPreferredSize().getHeight();
		outputButton.setMinimumSize(new Dimension(min, min));
		outputButton.setMaximumSize(new Dimension(max, max));
		outputButton.setPreferredSize(new Dimension(pref, pref));
		width = (int)outputField.getSize().getHeight();
		outputButton.setSize(width, width);
		outputButton.setToolTipText(Messages.getString("DepthArea_Output_Button_TT"));
		outputButton.setActionCommand("DssFile");
		outputButton.addActionListener(this);

		//label for run combo
		JLabel runLabel = new JLabel(Messages.getString("DepthArea_Run_L"));
		runLabel.setHorizontalTextPosition(JLabel.RIGHT);
		runLabel.setToolTipText(Messages.getString("DepthArea_Run_TT"));

		//combo box to hold the runs
		runCombo = new ChoiceBox(DataTypes.MethodCatalog.create());
		// The list must be filled before the selection is set, because updateRunSelection(true)
		// selects by item; it also stores the selected value as the combo's saved item.
		populateRunList();
		updateRunSelection(true);

		//button to set the name of the run
		runButton = new JButton(DialogStrings.getIcon("DIALOG_RunChooser"));
		max = (int)runCombo.getMaximumSize().getHeight();
		min = (int)runCombo.getMinimumSize().getHeight();
		pref = (int)runCombo.getPreferredSize().getHeight();
		runButton.setMaximumSize( new Dimension(max, max));
		runButton.setMinimumSize( new Dimension(min, min));
		runButton.setPreferredSize( new Dimension(pref, pref));
		width = (int)runCombo.getSize().getHeight();
		runButton.setSize(width, width);
		runButton.setToolTipText(Messages.getString("DepthArea_Run_Button_TT"));
		runButton.setActionCommand("run");
		runButton.addActionListener(this);

		//layout the panel
		TableLayout layout = new TableLayout(4,3, TableLayout.CENTER, TableLayout.CENTER, 3, 0);
		layout.setColumnWidth(0, 0.75);
		layout.setColumnWidth(1, 0.5);
		layout.setColumnWidth(2, 1.0);
		layout.setColumnAlignment(0, TableLayout.RIGHT);
		layout.setColumnAlignment(1, TableLayout.FILL);
		layout.setColumnAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(0, TableLayout.CENTER);
		layout.setRowAlignment(1, TableLayout.CENTER);
		layout.setRowAlignment(2, TableLayout.CENTER);
		layout.setRowAlignment(3, TableLayout.CENTER);
		layout.setMargins(12, 4,4,4);
		layout.setHorizontalGap(2);
		layout.setVerticalGap(4);
		layout.setCellAlignment(0, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(1, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(2, 0, TableLayout.DEFAULT);
		layout.setCellAlignment(3, 0, TableLayout.DEFAULT);
		layout.setCellHorizontalAlignment(0, 0, TableLayout.DEFAULT);
		layout.setCellVerticalAlignment(0, 0, TableLayout.DEFAULT);
		layout.setColumnWeight(0, 0.0);
		layout.setColumnWeight(1, 1.0);
		layout.setColumnWeight(2, 0.0);
		this.setLayout(layout);

		//add components to the panel
		this.add(nameTitleLabel);
		this.add(nameLabel);
		this.add(emptyButton);
		this.add(descLabel);
		this.add(descriptionField);
		this.add(descriptionButton);
		this.add(outputLabel);
		this.add(outputField);
		this.add(outputButton);
		this.add(runLabel);
		this.add(runCombo);
		this.add(runButton);

		// This call comes last because it reads the run combo's model size, which populateRunList
		// has just set.
		updateEnabled();
	}

	protected void updateEnabled()
	{
		// Every editor follows the analysis manager's save permission. The run button also needs
		// more than one combo item, because index 0 is always the none entry: with no hypothetical
		// runs the size is 1 and the button stays disabled.
		if(project.getAnalysisManager().savePermitted() == true)
		{
			descriptionField.setEnabled(true);
			descriptionButton.setEnabled(true);
			outputField.setEnabled(true);
			outputButton.setEnabled(true);
			runCombo.setEnabled(true);
			if(this.runCombo.getModel().getSize() > 1) this.runButton.setEnabled(true);
			else this.runButton.setEnabled(false);
		}
		else
		{
			descriptionField.setEnabled(false);
			descriptionButton.setEnabled(false);
			outputField.setEnabled(false);
			outputButton.setEnabled(false);
			runCombo.setEnabled(false);
			runButton.setEnabled(false);
		}
	}

	@Override
	public void refresh()
	{
		//update the description
		try
		{
			// A NullPointerException raised while reading either value is caught, so the remaining
			// steps of refresh still run.
			setDescription(depthArea.getDescription());
		}
		catch(NullPointerException npe)
		{}

		//update the output file
		try
		{
			setOutputFile(depthArea.getDssFile());
		}
		catch(NullPointerException npe)
		{}

		//update the selected run
		updateRunSelection(false);
	}

	/**
	 * Set the name label later.
	 */
	public void setNameLabel(String name)
	{
		// invokeLater runs the updater on the event dispatch thread, so these setters can be
		// called from any thread; each updater returns at once if the panel was released first.
		SwingUtilities.invokeLater(new NameLabelUpdater4(this, name));
	}

	/**
	 * Set description later.
	 */
	public void setDescription(String description)
	{
		SwingUtilities.invokeLater(new DescriptionUpdater4(this, description));
	}

	public void setOutputFile(String file)
	{
		SwingUtilities.invokeLater(new OutputFileUpdater(this, file));
	}


	/**
	 * Changes the element's data to match the edited values.
	 *
	 * @return Returns true if the edited values are valid.
	 */
	@Override
	public boolean applyChanges()
	{
		//kill listener
		if(this.dataWatcher != null)
		{
			// The data listener is detached while the element's setters run and a new one is
			// attached afterwards, so this panel is not listening during its own writes.
			this.dataWatcher.detach();
			this.dataWatcher = null;
		}

		//set new data
		depthArea.setDescription(descriptionField.getText());
		depthArea.setDssFileName(outputField.getText());
		// The none entry maps back to an empty run name, matching updateRunSelection, which
		// selects index 0 for an empty name. No value is checked, and the method returns true
		// every time.
		String run = (String)runCombo.getSelectedItem();
		if(run.compareTo(Messages.getString("DepthArea_Run_None")) == 0)
			depthArea.setRunName("");
		else
			depthArea.setRunName(run);

		this.dataWatcher = new ProjectRunListener(this, this, depthArea);

		return true;
	}

	/**
	 * for populating the run list
	 */
	final void populateRunList()
	{
		if(this.runCombo != null)
		{
			// For each run, the meteorologic proxy is acquired to read its precipitation method
			// and released again in the same iteration; only runs using FREQ_HYPOTHETICAL are
			// listed.
			List runs = this.project.getRunManager().getRuns();
			Vector items = new Vector();
			for(int i = 0; i < runs.size(); i++)
			{
				Run r = (Run) runs.get(i);
				MetProxy w = this.project.getMetProxy(r.getMetName());
				PrecipMethod method = w.acquireData().getPrecipMethod();
				if(method.equals(PrecipMethod.FREQ_HYPOTHETICAL) == true)
					items.add(r.getName());
				w.releaseReference();
			}
			// Sorting happens before the none entry is inserted, so that entry stays first:
			// hypothetical runs B and A plus a non-hypothetical C yield none, A, B.
			Collections.sort(items, DataUtil.getNameComparator());
			items.add(0, Messages.getString("DepthArea_Run_None"));
			// A DefaultComboBoxModel built from a non-empty Vector selects its first element, so
			// after this call the none entry is selected until updateRunSelection runs.
			this.runCombo.setModel(new DefaultComboBoxModel(items));
		}
	}

	void updateRunSelection(boolean now)
	{
		if(now)
		{
			// This is the immediate path used during construction. A stored run name is selected
			// and saved; a null or empty name selects index 0, the none entry, and saves that
			// text.
			String run = depthArea.getRunName();
			if(run != null && run.length() > 0)
			{
				runCombo.setSelectedItem(run);
				runCombo.setSavedItem(run);
			}
			else
			{
				runCombo.setSelectedIndex(0);
				runCombo.setSavedItem((String)runCombo.getSelectedItem());
			}
		}
		else
		{
			String run = depthArea.getRunName();
			// The run name is read on the calling thread and handed to a Runnable queued on the
			// event thread, which applies it later.
			SwingUtilities.invokeLater(new SelectGradeCurveLater(this, run));
		}
	}

	/**
	 * schedules a refresh on the event thread
	 */
	protected void scheduleRefresh()
	{
		SwingUtilities.invokeLater(new ReselectGradeCurveLater(this));
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		//handle a request to edit the description
		if(e.getActionCommand().equals("description"))
		{
			DescriptionDialog dlg = null;
			// The dialog's owner depends on the fourth ancestor. An ExplorerPanel ancestor uses
			// the main frame; another JPanel uses the Frame three levels above it. With neither,
			// dlg stays null and the NullPointerException from displayLater is caught, so no
			// dialog opens.
			Component parent = this.getParent().getParent().getParent().getParent();
			if(parent instanceof ExplorerPanel)
			{
				dlg = new DescriptionDialog(Hms.hmsFrame(), this.descriptionField, this.nameLabel.getText(), Messages.getString("Run_Desc"));
			}
			else if(parent instanceof JPanel)
			{
				Frame frame = (Frame) parent.getParent().getParent().getParent();
				dlg = new DescriptionDialog(frame, this.descriptionField, this.nameLabel.getText(), Messages.getString("Run_Desc"));
			}
			try
			{
				dlg.displayLater();
				dlg.setEditable(true);
			}
			catch(NullPointerException npe)
			{}
		}
		//handles button to set output DSS file
		else if(e.getActionCommand().equals("DssFile"))
		{
			//make a file chooser
			JFileChooser fileChooser = new JFileChooser();

			//make the file chooser only show dss files
			DssFileFilter filter = new DssFileFilter();
			filter.addExtension("dss");
			filter.setDescription(Messages.getString("DepthArea_DssFileChooser_Files")+" (*.dss)");
			fileChooser.addChoosableFileFilter(filter);


			//add a name to the dialog
			fileChooser.setDialogTitle(Messages.getString("DepthArea_DssFileChooser_Title"));

			//configure where it opens
			String folder = DataUtil.getLastDirectory();
			// The chooser opens in the last used directory only if that path still exists;
			// otherwise it keeps its own default.
			File f = new File(folder);
			if(f.exists()) fileChooser.setCurrentDirectory(f);

			//show the dialog
			int returnVal = fileChooser.showDialog(this, Messages.getString("DepthArea_DssFileChooser_Select"));
			// On approval, the chosen file's parent becomes the new last directory. The full path
			// goes into the field through setText, not the setInitialText that the deferred
			// updaters use.
			if(returnVal == JFileChooser.APPROVE_OPTION)
			{
				//do something with the file
				File file = fileChooser.getSelectedFile();
				DataManager.getModel().setLastDirectory(file.getParent());

				this.outputField.setText(file.getPath());
			}
		}
		else if(e.getActionCommand().equals("run"))
		{
			// Builds name-to-description pairs for the chooser, keyed by the same name comparator
			// and limited to hypothetical runs by the same test as populateRunList; each kept name
			// is looked up again through findRun.
			TreeMap items = new TreeMap(DataUtil.getNameComparator());
			List runs = this.project.getRunManager().getRuns();
			Vector itms = new Vector();
			for(int i = 0; i < runs.size(); i++)
			{
				Run r = (Run) runs.get(i);
				MetProxy w = this.project.getMetProxy(r.getMetName());
				PrecipMethod method = w.acquireData().getPrecipMethod();
				if(method.equals(PrecipMethod.FREQ_HYPOTHETICAL) == true)
					itms.add(r.getName());
				w.releaseReference();
			}
			Collections.sort(itms, DataUtil.getNameComparator());
			for(int j = 0; j < itms.size(); j++)
			{
				String s = (String) itms.get(j);
				Run r = this.project.getRunManager().findRun(s);
				items.put(r.getName(), r.getDescription());
			}
			// The dialog receives runCombo itself together with the name-to-description map.
			GridChooserDialog dlg = new GridChooserDialog(Hms.hmsFrame(), GridChooserDialog.RUN_MODE, this.runCombo, items);
			dlg.display();
		}
	}
}
