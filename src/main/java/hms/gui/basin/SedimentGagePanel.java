/*
 * Edits a source element's gage sediment settings: a sediment-load gage and a grade curve from the
 * diameter-percent tables, each with a chooser button. The constructor takes the
 * GageSedimentSource from the element, attaches listeners and lays out the widgets. Layout fills
 * both lists and selects the model's values at once. Later changes reach the panel through
 * listener callbacks that queue tasks with SwingUtilities.invokeLater. Dispose sets released, so
 * tasks still queued return without touching widgets. applySelections writes both choices back,
 * mapping the None entry to an empty string.
 */
package hms.gui.basin;

import hms.ChangeFlags;
import hms.DialogStrings;
import hms.Hms;
import hms.Messages;
import hms.gui.GridChooserDialog;
import hms.gui.PairedChooserDialog;
import hms.gui.explorer.ExplorerPanel;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.FieldLabel;
import hms.gui.widgets.TableLayout;
import hms.model.basin.BasinModel;
import hms.model.basin.SourceComponent;
import hms.model.basin.sediment.GradationCurve;
import hms.model.basin.sedimentmethod.GageSedimentSource;
import hms.model.data.DataManager;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class SedimentGagePanel extends ChartEditorPanel
      implements ActionListener
{
   /**
    * Source whose gage name and curve name are shown and written. It is cast from the element's
    * releaseFlowStorage result and set to null by dispose.
    */
   protected GageSedimentSource  sedimentModel;
   protected JLabel              gageNameLabel;
   protected ChoiceBox           sedGageCombo;
   protected JButton             sedGageButton;
   protected ChoiceBox           gradeCurveCombo;
   protected JButton             gradeCurveButton;

   /**
    * Created in the constructor. Dispose releases each one and nulls its field. applySelections
    * recreates the basin and sediment listeners around its model writes.
    */
   private BasinSourceListener   basinListener;
   private PairedDataListener    pairedDataListener;
   private SedimentGageListener  sedGageListener;
   private SedimentNameListener  sedimentListener;

   /**
    * Created by a field initializer, before the constructor body runs. It queues a NameTask when
    * the element's name changes.
    */
   private GageListener          gageListener = new GageListener(this, this, element);


   public SedimentGagePanel(SourceComponent element, BasinModel basinModel)
   {
      super(element, basinModel);
      // The cast requires the element's flow storage to be a GageSedimentSource; any other type
      // throws ClassCastException here, before any listener exists.
      this.sedimentModel = (GageSedimentSource)element.releaseFlowStorage();
      basinListener = new BasinSourceListener(this, this, sedimentModel);
      sedimentListener = new SedimentNameListener(this, this,
                                     sedimentModel.getSedimentCalc());
      sedGageListener = new SedimentGageListener(this, this,
                                       DataManager.getTimeSeriesGageManager());
      pairedDataListener = new PairedDataListener(this, this,
                                     DataManager.getPairedDataManager());
      // Layout has to come after sedimentModel is assigned, because it reads the model's gage and
      // curve names to set the initial selections.
      layoutComponents();
   }

   /**
    * Tests if there have been any changes to the sediment source selection.
    */
   @Override
   public boolean hasChanges(ChangeFlags flags)
   {
      // Only the MODIFIED flag is considered. Without it the result is false even if a combo
      // reports isModified.
      if (flags.isSet(ChangeFlags.MODIFIED))
      {
         if (sedGageCombo.isModified() || gradeCurveCombo.isModified())
            return true;	
      }
      return false;
   }

   /**
    * Detaches this panel from the model.
    */
   @Override
   public void dispose()
   {
      // Each listener is released once and its field nulled, so a second dispose skips them.
      // released is set last so queued refresh, select and label tasks return early.
      super.dispose();
      if (gageListener != null)
      {
         gageListener.dispose();
         gageListener = null;
      }
      if (basinListener != null)
      {
         basinListener.dispose();
         basinListener = null;
      }
      if (sedimentListener != null)
      {
         sedimentListener.detach();
         sedimentListener = null;
      }
      if (sedGageListener != null)
      {
         sedGageListener.detach();
         sedGageListener = null;
      }
      if (pairedDataListener != null)
      {
         pairedDataListener.dispose();
         pairedDataListener = null;
      }
      sedimentModel = null;
      released = true;
   }

   /**
    * Lays out all widgets in this panel.
    */
   @Override
   public void layoutComponents()
   {
      super.layoutComponents();
      Font bold = getFont();
      // A bold copy of the panel font, with the same face and size, used for the name row.
      bold = new Font(bold.getName(), Font.BOLD, bold.getSize());

      JLabel elementLabel = new JLabel(Messages.getMessage("Element_Name_L"));
      elementLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
      elementLabel.setToolTipText(Messages.getMessage("Element_Name_TT"));
      elementLabel.setFont(bold);

      // Starts with the element's current name. setGageName and NameTask change it later on the
      // event thread.
      gageNameLabel = new JLabel(element.getName());
      gageNameLabel.setHorizontalAlignment(SwingConstants.LEADING);
      gageNameLabel.setFont(bold);

      // Invisible placeholder in the third column of the name row.
      JButton blankButton = new JButton();
      blankButton.setVisible(false);

      FieldLabel sedGageLabel = new FieldLabel(Messages.getMessage("SSG_SedGage_L"), false);
      sedGageLabel.setToolTipText(Messages.getMessage("SSG_SedGage_TT"));

      // These initial items do not last; refreshSedGages below installs a new model.
      sedGageCombo = new ChoiceBox(DataTypes.MethodCatalog.getItems());
      sedGageButton = new JButton(DialogStrings.getIcon("DIALOG_GageChooser"));

      // Make sedGageButton size of a square button
      int maxHeight = (int)sedGageCombo.getMaximumSize().getHeight();
      int minHeight = (int)sedGageCombo.getMinimumSize().getHeight();
      int prefHeight = (int)sedGageCombo.getPreferredSize().getHeight();
      // Each button dimension takes the combo's height for both width and height. A combo
      // preferred height of 22 gives a 22 by 22 preferred button.
      sedGageButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      sedGageButton.setMinimumSize(new Dimension(minHeight, minHeight));
      sedGageButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      // getSize reports the combo's current bounds, which are zero for a component not yet laid
      // out, so this may size the button 0 by 0 until layout assigns bounds.
      int size = (int)sedGageCombo.getSize().getHeight();
      sedGageButton.setSize(size, size);

      sedGageButton.setToolTipText(Messages.getMessage("SSG_SedGage_Button_TT"));

      sedGageButton.setActionCommand("select_gage");
      sedGageButton.addActionListener(this);

      // The list is filled before the selection is set, because selecting works by item. The
      // synchronous path applies the model value at once instead of queuing it.
      refreshSedGages();
      setSedGageSelection(true);


      FieldLabel gradeCurveLabel = new FieldLabel(Messages.getMessage("SSG_GradeCurve_L"), false);
      gradeCurveLabel.setToolTipText(Messages.getMessage("SSG_GradeCurve_TT"));

      gradeCurveCombo = new ChoiceBox(DataTypes.MethodCatalog.getItems());
      gradeCurveButton = new JButton(DialogStrings.getIcon("DIALOG_PairedDataChooser"));

      // Make gradeCurveButton size of a square button
      maxHeight = (int)gradeCurveCombo.getMaximumSize().getHeight();
      minHeight = (int)gradeCurveCombo.getMinimumSize().getHeight();
      prefHeight = (int)gradeCurveCombo.getPreferredSize().getHeight();
      gradeCurveButton.setMaximumSize(new Dimension(maxHeight, maxHeight));
      gradeCurveButton.setMinimumSize(new Dimension(minHeight, minHeight));
      gradeCurveButton.setPreferredSize(new Dimension(prefHeight, prefHeight));
      size = (int)gradeCurveCombo.getSize().getHeight();
      gradeCurveButton.setSize(size, size);

      gradeCurveButton.setToolTipText(Messages.getMessage("SSG_GradeCurve_Button_TT"));

      // Same order as for gages: fill the grade-curve list first, then select the model's curve.
      refreshGradeCurves();
      setGradeCurveSelection(true);
      gradeCurveButton.setActionCommand("select_grade");
      gradeCurveButton.addActionListener(this);

      // Now do the layout of all widgets
      TableLayout layout = new TableLayout(4, 3, TableLayout.FILL, TableLayout.CENTER, 3, 0);
      layout.setColumnWeight(0, 0.75);
      layout.setColumnWeight(1, 0.5);
      layout.setColumnWeight(2, 1.0);
      layout.setRowWeight(0, TableLayout.TOP);
      layout.setRowWeight(1, TableLayout.BOTTOM);
      layout.setRowWeight(2, TableLayout.FILL);

      layout.setRowAlignment(0, TableLayout.CENTER);
      layout.setRowAlignment(1, TableLayout.CENTER);
      layout.setRowAlignment(2, TableLayout.CENTER);
      layout.setRowAlignment(3, TableLayout.CENTER);
      layout.setColumnWeight(0, 0.5);
      layout.setColumnWeight(1, 1.0);
      layout.setColumnWeight(2, 0.5);
      layout.setMargins(12, 4, 4, 4);

      layout.setHorizontalGap(2);
      layout.setVerticalGap(4);
      layout.setCellAlignment(0, 0, TableLayout.LEFT);
      layout.setCellAlignment(1, 0, TableLayout.LEFT);
      layout.setCellAlignment(2, 0, TableLayout.LEFT);
      layout.setCellAlignment(3, 0, TableLayout.LEFT);
      layout.setCellFill(0, 0, TableLayout.LEFT);
      layout.setCellAlignment(0, 0, TableLayout.LEFT);
      layout.setRowWeight(0, 0.0);
      layout.setRowWeight(1, 1.0);
      layout.setRowWeight(2, 0.0);

      setLayout(layout);
      add(headerLeft);
      add(headerCenter);
      add(headerRight);
      add(elementLabel);
      add(gageNameLabel);
      add(blankButton);
      add(sedGageLabel);
      add(sedGageCombo);
      add(sedGageButton);
      add(gradeCurveLabel);
      add(gradeCurveCombo);
      add(gradeCurveButton);

      // Runs after both lists are filled, so the enabled state reflects their sizes.
      updateEnabledState();
   }
   
	/**
	 * Called when selections are changed to ensure that all widgets are 
	 * enabled or disabled appropriately.
	 */
	public void updateEnabledState()
	{
		// When saving is not permitted, all four controls are disabled whatever the lists hold.
		if (model.savePermitted())
		{
			// Sediment Gage button enabling/disabling depending on whether
			// there are entries in the Sediment Gage combo box.
			if (sedGageCombo.getModel().getSize() < 2)
			{
				// A size below 2 means only the None entry is present. With no sediment-load gages
				// the model is [None], size 1, so the combo and button are disabled.
				sedGageCombo.setEnabled(false);
				sedGageButton.setEnabled(false);
			}
			else
			{
				sedGageCombo.setEnabled(true);
				sedGageButton.setEnabled(true);
			}
			// Grade Curve button enabling/disabling depending on whether
			// there are entries in the Grade Curve combo box.
			if (gradeCurveCombo.getModel().getSize() < 2)
			{
				gradeCurveCombo.setEnabled(false);
				gradeCurveButton.setEnabled(false);
			}
			else
			{
				gradeCurveCombo.setEnabled(true);
				gradeCurveButton.setEnabled(true);
			}
		}
		else
		{
			sedGageCombo.setEnabled(false);
			sedGageButton.setEnabled(false);
			gradeCurveCombo.setEnabled(false);
			gradeCurveButton.setEnabled(false);					
		}
	}   

	/**
	 * Sets the name label text on the event-dispatching thread.
	 */
	@Override
	public void setGageName(String gage)
	{
		// Safe to call from any thread. The label changes only when the queued LabelTextTask runs,
		// and not at all if the panel is released by then.
		SwingUtilities.invokeLater(new LabelTextTask(this, gage));
	}

	/**
	 * Refreshes sediment gage and sediment curve selections from model
	 * values.
	 */
	@Override
	public void refreshSelections()
	{
		// Both use the deferred path: the model's names are read now but applied later on the
		// event thread.
		setSedGageSelection(false);
		setGradeCurveSelection(false);
	}

	/**
	 * Applies the current selections to the model.
	 */
	@Override
	public boolean applySelections()
	{
		// The basin and sediment listeners are detached while the model is written and recreated
		// afterwards, so the name changes made here are not fed back into this panel. Otherwise
		// SedimentNameListener would queue another grade-curve selection.
		if (basinListener != null)
		{
			basinListener.dispose();
			basinListener = null;
		}
		if (sedimentListener != null)
		{
			sedimentListener.detach();
			sedimentListener = null;
		}		

		// For the sediment gage
		String tempString = (String)sedGageCombo.getSelectedItem();
		// The selected item must be non-null, since compareTo is called on it. None is stored as
		// an empty string, which setSedGageSelection shows as None again.
		if (tempString.compareTo(Messages.getMessage("SSG_SedGage_None")) == 0)
		{
			sedimentModel.setGageName("");
		}
		else
		{
			sedimentModel.setGageName(tempString);
		}

		// For the grade curve
		tempString = (String)gradeCurveCombo.getSelectedItem();
		// Same mapping for the curve: None becomes an empty curve name on the sediment calc.
		if (tempString.compareTo(Messages.getMessage("SSG_GradeCurve_None")) == 0)
		{
			sedimentModel.getSedimentCalc().setCurveName("");
		}
		else
		{
			sedimentModel.getSedimentCalc().setCurveName(tempString);
		}

		// Reattached to the current sedimentModel and its sediment calc, after the writes above.
		basinListener = new BasinSourceListener(this, this, sedimentModel);
		sedimentListener = new SedimentNameListener(this, this,
			sedimentModel.getSedimentCalc());
		// Always reports success.
		return true;
	}

	/**
	 * Refreshes the Grade Curve selections from the DataManager.
	 */
	protected void refreshGradeCurves()
	{
		try
		{
			// Builds the same list as GradeCurveRefreshTask but does not restore any selection. A
			// NullPointerException during the rebuild is ignored, and updateEnabledState is then
			// skipped.
			List temp = DataManager.getPairedDataManager().
				findPairedDatas(PairedDataType.DIAMETER_PERCENT_TABLE);
			Vector gradeCurves = new Vector(temp.size());
			for (int i = 0; i < temp.size(); i++)
			{
				gradeCurves.add(((PairedDataTable)temp.get(i)).getName());
			}
			// Names are sorted with the shared name comparator before None is inserted, so None
			// stays first: tables B and A give [None, A, B].
			Collections.sort(gradeCurves, DataUtil.getNameComparator());
			gradeCurves.add(0, Messages.getMessage("SSG_GradeCurve_None"));
			gradeCurveCombo.setModel(new DefaultComboBoxModel(gradeCurves));

			updateEnabledState();
		}
		catch (NullPointerException npe)
		{
		}
	}

	/**
	 * Ensures that the correct Grade Curve gets set into the combo-box.
	 */
	protected void setGradeCurveSelection(boolean synchronously)
	{
		GradationCurve curve = null;
		if (synchronously)
		{
			curve = sedimentModel.getSedimentCalc();
			String temp = curve.getCurveName();
			// A null or empty curve name means no curve, and None is selected.
			if (temp != null && temp.length() > 0)
			{
				// Selected and saved together, so the saved item matches the initial selection.
				gradeCurveCombo.setSelectedItem(temp);
				gradeCurveCombo.setSavedItem(temp);
				// Should NOT be null here, but just in case, set 'None' if it is.
				if (gradeCurveCombo.getSelectedItem() == null)
				{
					gradeCurveCombo.setSelectedItem(Messages.getMessage("SSG_GradeCurve_None"));
					gradeCurveCombo.setSavedItem(Messages.getMessage("SSG_GradeCurve_None"));
				}
			}
			// ...or else set to 'None'.
			else
			{
				gradeCurveCombo.setSelectedItem(Messages.getMessage("SSG_GradeCurve_None"));
				gradeCurveCombo.setSavedItem(Messages.getMessage("SSG_GradeCurve_None"));
			}
		}
		else
		{
			// The selection is applied later on the event-dispatching thread.
			curve = sedimentModel.getSedimentCalc();
			String temp = curve.getCurveName();
			// The name is read from the model now, on the calling thread. GradeCurveSelectTask
			// applies it later.
			SwingUtilities.invokeLater(new GradeCurveSelectTask(this, temp));
		}
	}

	/**
	 * Reloads the Grade Curve list on the event-dispatching thread,
	 * keeping the current selection where possible.
	 */
	protected void scheduleGradeCurveRefresh()
	{
		// Called by PairedDataListener whenever a paired data table is added, removed or renamed.
		SwingUtilities.invokeLater(new GradeCurveRefreshTask(this));
	}

	/**
	 * Re-populates the Sediment Gage selections from the DataManager.
	 */
	protected void refreshSedGages()
	{
		try
		{
			List temp = DataManager.getTimeSeriesGageManager().
				getGages(TimeSeriesGageType.SEDIMENT_LOAD);
			Vector sedGageVector = new Vector();
			int gagesSize = temp.size();
			for (int i = 0; i < gagesSize; i++)
			{
				sedGageVector.add( ((TimeSeriesGage)temp.get(i)).getGageName() );
			}
			Collections.sort(sedGageVector, DataUtil.getNameComparator());
			sedGageVector.add(0, Messages.getMessage("SSG_SedGage_None"));
			// The new model does not carry over the previous selection. Unlike SedGageRefreshTask,
			// this method does not restore it.
			sedGageCombo.setModel(new DefaultComboBoxModel(sedGageVector));

			updateEnabledState();
		}
		catch (NullPointerException npe)
		{
		}
	}

	/**
	 * Ensures that the correct Sediment Gage gets set into the combo-box.
	 */
	protected void setSedGageSelection(boolean synchronously)
	{
		if (synchronously)
		{
			String temp = sedimentModel.getGageName();
			if (temp != null && temp.length() > 0)
			{
				sedGageCombo.setSelectedItem(temp);
				sedGageCombo.setSavedItem(temp);
				// Should NOT be null here, but just in case, set 'None' if it is.
				if (sedGageCombo.getSelectedItem() == null)
				{
					sedGageCombo.setSelectedItem(Messages.getMessage("SSG_SedGage_None"));
					sedGageCombo.setSavedItem(Messages.getMessage("SSG_SedGage_None"));
				}
			}
			// ...or else set to 'None'.
			else
			{
				sedGageCombo.setSelectedItem(Messages.getMessage("SSG_SedGage_None"));
				sedGageCombo.setSavedItem(Messages.getMessage("SSG_SedGage_None"));
			}
		}
		else
		{
			// The selection is applied later on the event-dispatching thread.
			String temp = sedimentModel.getGageName();
			SwingUtilities.invokeLater(new SedGageSelectTask(this, temp));
		}
	}

	/**
	 * Reloads the Sediment Gage list on the event-dispatching thread,
	 * keeping the current selection where possible.
	 */
	protected void scheduleSedGageRefresh()
	{
		// Called by SedimentGageListener when a sediment-load gage is added, removed or renamed.
		SwingUtilities.invokeLater(new SedGageRefreshTask(this));
	}

	/**
	 * Opens the chooser dialog for the sediment gage or the grade curve.
	 */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		String actionCommand = e.getActionCommand();

		if (actionCommand.compareTo("select_gage") == 0)
		{
			// Maps each listed gage name to its description, sorted by the name comparator. Every
			// listed name must still resolve to a sediment-load gage, because each one is looked
			// up again here.
			TreeMap sedMap = new TreeMap(DataUtil.getNameComparator());
			// index = 1 to avoid "None" item.
			for (int i = 1; i < sedGageCombo.getModel().getSize(); i++)
			{
				TimeSeriesGage temp = DataManager.findTimeSeriesGage(
					(String)sedGageCombo.getModel().getElementAt(i),
					TimeSeriesGageType.SEDIMENT_LOAD);
				sedMap.put(temp.getGageName(), temp.getDescription());
			}
			GridChooserDialog dialog = null;
			// The ancestor four levels up picks the owner frame. Inside an ExplorerPanel the
			// application frame is used. Inside another JPanel, the component three more levels up
			// is cast to Frame. Any other ancestor leaves the dialog null, and nothing opens.
			Component tempComponent = getParent().getParent().getParent().getParent();
			if (tempComponent instanceof ExplorerPanel)
			{
				dialog = new GridChooserDialog(Hms.hmsFrame(),
					GridChooserDialog.GAGE_MODE, sedGageCombo, sedMap);
			}
			else if (tempComponent instanceof JPanel)
			{
				tempComponent = tempComponent.getParent().getParent().getParent();
				dialog = new GridChooserDialog((Frame)tempComponent,
					GridChooserDialog.GAGE_MODE, sedGageCombo, sedMap);
			}
			if (dialog != null)
				dialog.showDialog();
		}
		else if (actionCommand.compareTo("select_grade") == 0) // gradeCurveCombo
		{
			// Same construction for grade curves, keyed by table name and skipping None at index
			// 0. Each name must still resolve to a diameter-percent table.
			TreeMap gradeMap = new TreeMap(DataUtil.getNameComparator());
			for (int i = 1; i < gradeCurveCombo.getModel().getSize(); i++)
			{
				PairedDataTable temp = DataManager.findPairedDataTable(
					(String)gradeCurveCombo.getModel().getElementAt(i),
					PairedDataType.DIAMETER_PERCENT_TABLE);
				gradeMap.put(temp.getName(), temp.getDescription());
			}
			PairedChooserDialog pairedDialog = null;
			Component tempComponent = getParent().getParent().getParent().getParent();
			if (tempComponent instanceof ExplorerPanel)
			{
				pairedDialog = new PairedChooserDialog(Hms.hmsFrame(),
					GridChooserDialog.PD_MODE, gradeCurveCombo, gradeMap,
					PairedDataType.DIAMETER_PERCENT_TABLE);
			}
			else if (tempComponent instanceof JPanel)
			{
				tempComponent = tempComponent.getParent().getParent().getParent();
				pairedDialog = new PairedChooserDialog((Frame)tempComponent,
					GridChooserDialog.PD_MODE, gradeCurveCombo, gradeMap,
					PairedDataType.DIAMETER_PERCENT_TABLE);
			}
			if (pairedDialog != null)
				pairedDialog.showDialog();
		}
	}


	/** Shows the element's new name in the panel. After dispose late events are ignored. */
	static class GageListener extends hms.model.basin.AbstractBasinElement {
		/**
		 * Nulled by dispose. After that, a name change queues a NameTask whose null panel makes
		 * run return.
		 */
		private SedimentGagePanel panel;

		GageListener(SedimentGagePanel owner, SedimentGagePanel panel, hms.model.basin.SourceComponent element) {
			super(element);
			this.panel = panel;
		}

		public void dispose() {
			detach();
			panel = null;
		}

		@Override
		public void onStringPairChanged(String oldName, String newName) {
			try {
				javax.swing.SwingUtilities.invokeLater(new NameTask(panel, newName));
			} catch (NullPointerException e) {
			}
		}
	}

	/** Sets the element name label on the event thread. */
	static class NameTask implements Runnable {
		private final SedimentGagePanel panel;
		private final String name;

		NameTask(SedimentGagePanel panel, String name) {
			this.panel = panel;
			this.name = name;
		}

		@Override
		public void run() {
			// Returns without change when the panel is null or closed.
			if (panel == null || panel.closed) return;
			panel.gageNameLabel.setText(name);
		}
	}

	/** Reloads the panel's table lists when paired data tables are added, removed or renamed. */
	static class PairedDataListener extends hms.model.data.DataEventAdapter {
		/**
		 * Nulled by release. After that, refresh raises a NullPointerException that is caught, so
		 * late data events are ignored.
		 */
		private SedimentGagePanel panel;

		PairedDataListener(SedimentGagePanel owner, SedimentGagePanel panel, hms.model.data.PairedDataStore store) {
			super(store);
			this.panel = panel;
		}

		public void release() {
			detach();
			panel = null;
		}

		/**
		 * Same as release. The panel's dispose calls this name.
		 */
		public void dispose() {
			release();
		}

		@Override
		public void onRecordAdded(hms.model.data.PairedData data) {
			refresh();
		}

		@Override
		public void onRecordRemoved(hms.model.data.PairedData data) {
			refresh();
		}

		@Override
		public void onRecordChanged(String oldName, hms.model.data.PairedData data) {
			refresh();
		}

		private void refresh() {
			try {
				panel.scheduleGradeCurveRefresh();
			} catch (NullPointerException e) {
			}
		}
	}
}
