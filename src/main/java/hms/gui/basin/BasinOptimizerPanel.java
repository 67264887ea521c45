/*
 * Edits one optimization trial's objective settings: method, location, percent missing allowed,
 * and start and end date and time. The constructor makes the trial current in the project's basin
 * optimizer manager and attaches manager and trial listeners. It adds a result listener only when
 * a simulation exists, then builds the fields from the simulation's objective. applyChanges maps
 * the chosen method string back to an ObjectiveFunctionType and writes every field into the
 * simulation's objective; refresh re-reads them and posts the updates to the Swing event thread.
 * release detaches all listeners, drops the model references and marks the panel closed.
 */
package hms.gui.basin;

import hec.heclib.util.HecTime;

import hms.ChangeFlags;
import hms.Messages;
import hms.gui.widgets.ChoiceBox;
import hms.gui.widgets.TableLayout;
import hms.gui.widgets.ValueField;
import hms.model.Project;
import hms.model.data.DataTypes;
import hms.model.data.DataUtil;
import hms.model.project.optimizer.BasinOptimizerManager;
import hms.model.project.optimizer.OptimizationRun2;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.objective.ObjectiveFunction;
import hms.model.project.optimizer.objective.ObjectiveFunctionType;
import hms.util.StringUtil;

import java.awt.Font;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BasinOptimizerPanel extends EditorPanel implements OptimizerPageListener {
   /**
    * Used for the manager lookup in updateEditable; release sets it to null.
    */
   protected Project project;
   protected BasinOptimizerManager optimizerManager;
   /**
    * Cleared in release; the methods here read it, so they belong before release.
    */
   protected OptimizerTrial optimizer;
   protected JLabel nameValue;
   protected ChoiceBox methodBox;
   protected ChoiceBox locationBox;
   /**
    * Shows the objective's percent of missing values allowed.
    */
   protected ValueField missFlowField;
   protected ValueField startDateField;
   protected ValueField startTimeField;
   protected ValueField endDateField;
   protected ValueField endTimeField;
   /**
    * Each of the three listeners is detached and set to null in release; the null checks make a
    * second release skip detach.
    */
   private BasinManagerListener managerListener;
   private OptimizerStateListener optimizerListener;
   private OptimizationListener resultListener;

   public BasinOptimizerPanel(OptimizerTrial optimizer, Project project) {
      this.project = project;
      this.optimizer = optimizer;
      this.optimizerManager = this.project.basinOptimizerManager();
      // Makes this trial the manager's current one before any listener is attached.
      this.optimizerManager.setCurrentTrial(this.optimizer);
      this.managerListener = new BasinManagerListener(this.optimizerManager, this);
      this.optimizerListener = new OptimizerStateListener(this, this.optimizer);
      // A result listener is created here only when the trial already has a simulation;
      // initResultListener can add one later.
      if (this.optimizer.hasSimulation()) {
         this.initResultListener();
      }

      this.buildUI();
   }

   @Override
   public boolean accept(ChangeFlags flags) {
      // Only the MODIFIED flag is answered: true when any of the seven editable fields reports a
      // change. Every other flag gives false, and the name label is not checked.
      if (flags.has(ChangeFlags.MODIFIED)) {
         return this.endDateField.isModified() || this.endTimeField.isModified() || this.startDateField.isModified() || this.startTimeField.isModified() || this.locationBox.isModified() || this.methodBox.isModified() || this.missFlowField.isModified();
      } else {
         return false;
      }
   }

   @Override
   public void release() {
      // Listeners are detached before the project, manager and trial are dropped, and closed is
      // set last.
      if (this.managerListener != null) {
         this.managerListener.detach();
         this.managerListener = null;
      }

      if (this.optimizerListener != null) {
         this.optimizerListener.detach();
         this.optimizerListener = null;
      }

      if (this.resultListener != null) {
         this.resultListener.detach();
         this.resultListener = null;
      }

      this.project = null;
      this.optimizerManager = null;
      this.optimizer = null;
      this.closed = true;
   }

   protected void initResultListener() {
      // Replaces any existing result listener, so at most one is attached; if getSimulation(true)
      // returns null, none is left.
      if (this.resultListener != null) {
         this.resultListener.detach();
         this.resultListener = null;
      }

      OptimizationRun2 simulation = this.optimizer.getSimulation(true);
      if (simulation != null) {
         this.resultListener = new OptimizationListener(this, this, simulation);
      }

   }

   protected void disposeResultListener() {
      // A second call finds the field null and does nothing.
      if (this.resultListener != null) {
         this.resultListener.detach();
         this.resultListener = null;
      }

   }

   public void buildUI() {
      // Builds eight label/value rows from the trial's simulation objective and falls back to
      // blank fields when there is no simulation. Runs from the constructor after the listeners
      // are attached.
      OptimizationRun2 simulation = this.optimizer.getSimulation(true);
      Font baseFont = this.getFont();
      // Style 1 is Font.BOLD, used for both the name label and the trial name.
      Font boldFont = new Font(baseFont.getName(), 1, baseFont.getSize());
      JLabel nameLabel = new JLabel(Messages.get("OPT_Name_L"));
      // 4 is SwingConstants.RIGHT; the 10 used for the name value below is SwingConstants.LEADING.
      nameLabel.setHorizontalTextPosition(4);
      nameLabel.setFont(boldFont);
      nameLabel.setToolTipText(Messages.get("OPT_Name_TT"));
      this.nameValue = new JLabel(this.optimizer.getTrialName());
      this.nameValue.setHorizontalAlignment(10);
      this.nameValue.setFont(boldFont);
      JLabel methodLabel = new JLabel(Messages.get("OBJ_Method_L"));
      methodLabel.setHorizontalTextPosition(4);
      methodLabel.setToolTipText(Messages.get("OBJ_Method_TT"));
      this.methodBox = new ChoiceBox(DataTypes.objectiveMethods.create());
      // The model must be filled before refreshMethod(true) picks an item, since the selection is
      // one of these strings.
      this.populateMethods();
      this.refreshMethod(true);
      JLabel locationLabel = new JLabel(Messages.get("OBJ_Location_L"));
      locationLabel.setHorizontalTextPosition(4);
      locationLabel.setToolTipText(Messages.get("OBJ_Location_TT"));
      this.locationBox = new ChoiceBox(DataTypes.objectiveMethods.create());
      this.populateLocations();
      this.refreshLocation(true);
      JLabel missFlowLabel = new JLabel(Messages.get("OBJ_MissFlow_L"));
      missFlowLabel.setHorizontalTextPosition(4);
      missFlowLabel.setToolTipText(Messages.get("OBJ_MissFlow_TT"));
      // Blank when there is no simulation or the percent value is undefined.
      if (simulation != null && simulation.getObjective().getPercentMissingAllowed().isDefined()) {
         this.missFlowField = new ValueField(simulation.getObjective().getPercentMissingAllowed().toString(), DataTypes.flowType.create());
      } else {
         this.missFlowField = new ValueField("", DataTypes.flowType.create());
      }

      HecTime startTime;
      // An undefined objective start falls back to the trial's simulation start. With no
      // simulation the time stays undefined and both start fields are blank.
      if (simulation != null) {
         startTime = new HecTime(simulation.getObjective().getStartTime());
         if (!startTime.isDefined()) {
            startTime.set(this.optimizer.getSimulationStart());
         }
      } else {
         startTime = new HecTime();
         startTime.setUndefined();
      }

      String startDateText = DataUtil.formatDate(startTime);
      String startTimeText = DataUtil.getTime(startTime, false);
      JLabel startDateLabel = new JLabel(Messages.get("OBJ_StartDate_L"));
      startDateLabel.setHorizontalTextPosition(4);
      startDateLabel.setToolTipText(Messages.get("OBJ_StartDate_TT"));
      // The field gets text only when the time is defined and formatting gave a non-empty string;
      // otherwise it starts blank.
      if (startTime.isDefined() && startDateText != null && startDateText.length() > 0) {
         this.startDateField = new ValueField(startDateText, DataTypes.dateType.create());
      } else {
         this.startDateField = new ValueField("", DataTypes.dateType.create());
      }

      JLabel startTimeLabel = new JLabel(Messages.get("OBJ_StartTime_L"));
      startTimeLabel.setHorizontalTextPosition(4);
      startTimeLabel.setToolTipText(Messages.get("OBJ_StartTime_TT"));
      if (startTime.isDefined() && startTimeText != null && startTimeText.length() > 0) {
         this.startTimeField = new ValueField(startTimeText, DataTypes.dateType.create());
      } else {
         this.startTimeField = new ValueField("", DataTypes.dateType.create());
      }

      HecTime endTime;
      // The end time follows the same fallback as the start, using the trial's simulation end.
      if (simulation != null) {
         endTime = new HecTime(simulation.getObjective().getEndTime());
         if (!endTime.isDefined()) {
            endTime.set(this.optimizer.getSimulationEnd());
         }
      } else {
         endTime = new HecTime();
         endTime.setUndefined();
      }

      String endDateText = DataUtil.formatDate(endTime);
      String endTimeText = DataUtil.getTime(endTime, false);
      JLabel endDateLabel = new JLabel(Messages.get("OBJ_EndDate_L"));
      endDateLabel.setHorizontalTextPosition(4);
      endDateLabel.setToolTipText(Messages.get("OBJ_EndDate_TT"));
      if (endTime.isDefined() && endDateText != null && endDateText.length() > 0) {
         this.endDateField = new ValueField(endDateText, DataTypes.dateType.create());
      } else {
         this.endDateField = new ValueField("", DataTypes.dateType.create());
      }

      JLabel endTimeLabel = new JLabel(Messages.get("OBJ_EndTime_L"));
      endTimeLabel.setHorizontalTextPosition(4);
      endTimeLabel.setToolTipText(Messages.get("OBJ_EndTime_TT"));
      if (endTime.isDefined() && endTimeText != null && endTimeText.length() > 0) {
         this.endTimeField = new ValueField(endTimeText, DataTypes.dateType.create());
      } else {
         this.endTimeField = new ValueField("", DataTypes.dateType.create());
      }

      // Sized with 8 and 2 for the eight label/value pairs added below, which go in label first
      // within each pair.
      TableLayout layout = new TableLayout(8, 2, TableLayout.LEFT, TableLayout.FILL, 3, 0);
      layout.setColumnWeight(0, 0.75);
      layout.setColumnWeight(1, 0.5);
      layout.setRowAlignment(0, TableLayout.LEFT);
      layout.setRowAlignment(1, TableLayout.FILL);
      layout.setRowFill(0, TableLayout.FILL);
      layout.setRowFill(1, TableLayout.FILL);
      layout.setRowFill(2, TableLayout.FILL);
      layout.setRowFill(3, TableLayout.FILL);
      layout.setRowFill(4, TableLayout.FILL);
      layout.setRowFill(5, TableLayout.FILL);
      layout.setRowFill(6, TableLayout.FILL);
      layout.setRowFill(7, TableLayout.FILL);
      layout.setMargins(12, 4, 4, 4);
      layout.setHorizontalGap(2);
      layout.setVerticalGap(4);
      layout.setCellAlignment(0, 0, TableLayout.CENTER);
      layout.setCellAlignment(1, 0, TableLayout.CENTER);
      layout.setCellAlignment(2, 0, TableLayout.CENTER);
      layout.setCellAlignment(3, 0, TableLayout.CENTER);
      layout.setCellAlignment(4, 0, TableLayout.CENTER);
      layout.setCellAlignment(5, 0, TableLayout.CENTER);
      layout.setCellAlignment(6, 0, TableLayout.CENTER);
      layout.setCellAlignment(7, 0, TableLayout.CENTER);
      layout.setCellAlignment(0, 0, TableLayout.CENTER);
      layout.setCellFill(0, 0, TableLayout.CENTER);
      layout.setRowWeight(0, 0.0);
      layout.setRowWeight(1, 1.0);
      this.setLayout(layout);
      this.add(nameLabel);
      this.add(this.nameValue);
      this.add(methodLabel);
      this.add(this.methodBox);
      this.add(locationLabel);
      this.add(this.locationBox);
      this.add(missFlowLabel);
      this.add(this.missFlowField);
      this.add(startDateLabel);
      this.add(this.startDateField);
      this.add(startTimeLabel);
      this.add(this.startTimeField);
      this.add(endDateLabel);
      this.add(this.endDateField);
      this.add(endTimeLabel);
      this.add(this.endTimeField);
      // Runs last, once every control it toggles has been created.
      this.updateEditable();
   }

   protected void updateEditable() {
      // All seven editable controls follow the manager's savePermitted; the name label is left as
      // is.
      if (this.project.basinOptimizerManager().savePermitted()) {
         this.methodBox.setEnabled(true);
         this.locationBox.setEnabled(true);
         this.missFlowField.setEnabled(true);
         this.startDateField.setEnabled(true);
         this.startTimeField.setEnabled(true);
         this.endDateField.setEnabled(true);
         this.endTimeField.setEnabled(true);
      } else {
         this.methodBox.setEnabled(false);
         this.locationBox.setEnabled(false);
         this.missFlowField.setEnabled(false);
         this.startDateField.setEnabled(false);
         this.startTimeField.setEnabled(false);
         this.endDateField.setEnabled(false);
         this.endTimeField.setEnabled(false);
      }

   }

   @Override
   public void valueChanged(String name, String status) {
      // Hands the name and status to a NameLabelUpdater2 that runs later on the Swing event
      // thread.
      SwingUtilities.invokeLater(new NameLabelUpdater2(this, name, status));
   }

   protected void populateMethods() {
      try {
         // Fifteen method names are added, then sorted with the name comparator, so the list order
         // follows the message text, not the add order. Index 0 after sorting is the default that
         // refreshMethod falls back to. A NullPointerException before setModel leaves the box's
         // previous model in place.
         Vector methods = new Vector();
         methods.add(Messages.get("OBJ_Method_PeakRMS"));
         methods.add(Messages.get("OBJ_Method_SumSqrResid"));
         methods.add(Messages.get("OBJ_Method_SumAbsResid"));
         methods.add(Messages.get("OBJ_Method_PercentPeak"));
         methods.add(Messages.get("OBJ_Method_PercentVol"));
         methods.add(Messages.get("OBJ_Method_TimeWeight"));
         methods.add(Messages.get("OBJ_Method_LogRMS"));
         methods.add(Messages.get("OBJ_Method_RMS"));
         methods.add(Messages.get("OBJ_Method_MaxAbs"));
         methods.add(Messages.get("OBJ_Method_FirstLag"));
         methods.add(Messages.get("OBJ_Method_NashSutcliffe"));
         methods.add(Messages.get("OBJ_Method_MeanAbsResidual"));
         methods.add(Messages.get("OBJ_Method_MeanSquaredResidual"));
         methods.add(Messages.get("OBJ_Method_VarianceResidual"));
         methods.add(Messages.get("OBJ_Method_HeteroML"));
         Collections.sort(methods, DataUtil.getNameComparator());
         this.methodBox.setModel(new DefaultComboBoxModel(methods));
      } catch (NullPointerException ignored) {
         ;
      }

   }

   protected void refreshMethod(boolean immediate) {
      // The type stays UNSPECIFIED when the simulation or its objective is missing, because the
      // NullPointerException is caught.
      ObjectiveFunctionType type = ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION;

      try {
         type = this.optimizer.getSimulation(true).getObjective().getType();
      } catch (NullPointerException ignored) {
         ;
      }

      ObjectiveFunctionType current = type;
      // buildUI uses the immediate path, which sets the box directly; refresh uses the deferred
      // path, which posts an ObjectiveMethodSelector to the event thread.
      if (immediate) {
         if (current != null && !current.equals(ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION)) {
            String selection = null;
            if (current.equals(ObjectiveFunctionType.FIRST_LAG_AUTOCORRELATION)) {
               // These keys must name the same strings populateMethods adds and applyChanges
               // compares. A type with no match here leaves selection null.
               selection = Messages.get("OBJ_Method_FirstLag");
            } else if (current.equals(ObjectiveFunctionType.HETEROSCEDASTIC_MAX_LIKELIHOOD)) {
               selection = Messages.get("OBJ_Method_HeteroML");
            } else if (current.equals(ObjectiveFunctionType.MAX_ABSOLUTE_RESIDUAL)) {
               selection = Messages.get("OBJ_Method_MaxAbs");
            } else if (current.equals(ObjectiveFunctionType.MEAN_ABSOLUTE_RESIDUAL)) {
               selection = Messages.get("OBJ_Method_MeanAbsResidual");
            } else if (current.equals(ObjectiveFunctionType.MEAN_SQUARED_RESIDUAL)) {
               selection = Messages.get("OBJ_Method_MeanSquaredResidual");
            } else if (current.equals(ObjectiveFunctionType.NASH_SUTCLIFFE)) {
               selection = Messages.get("OBJ_Method_NashSutcliffe");
            } else if (current.equals(ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR)) {
               selection = Messages.get("OBJ_Method_PeakRMS");
            } else if (current.equals(ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW)) {
               selection = Messages.get("OBJ_Method_PercentPeak");
            } else if (current.equals(ObjectiveFunctionType.PERCENT_ERROR_VOLUME)) {
               selection = Messages.get("OBJ_Method_PercentVol");
            } else if (current.equals(ObjectiveFunctionType.RMS_ERROR)) {
               selection = Messages.get("OBJ_Method_RMS");
            } else if (current.equals(ObjectiveFunctionType.RMS_LOGS)) {
               selection = Messages.get("OBJ_Method_LogRMS");
            } else if (current.equals(ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS)) {
               selection = Messages.get("OBJ_Method_SumAbsResid");
            } else if (current.equals(ObjectiveFunctionType.SUM_SQUARED_RESIDUALS)) {
               selection = Messages.get("OBJ_Method_SumSqrResid");
            } else if (current.equals(ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION)) {
               selection = Messages.get("OBJ_Method_TimeWeight");
            } else if (current.equals(ObjectiveFunctionType.VARIANCE_ABSOLUTE_RESIDUAL)) {
               selection = Messages.get("OBJ_Method_VarianceResidual");
            }

            // The same string becomes both the selected and the saved item.
            this.methodBox.setSelectedItem(selection);
            this.methodBox.setSavedItem(selection);
         } else {
            // With an unspecified or null type, the first sorted method is selected and saved.
            this.methodBox.setSelectedIndex(0);
            this.methodBox.setSavedItem((String)this.methodBox.getSelectedItem());
         }
      } else {
         SwingUtilities.invokeLater(new ObjectiveMethodSelector(this, current));
      }

   }

   protected void populateLocations() {
      try {
         // The trial's basin location list is copied into a Vector for the combo model; a null
         // list or box lands in the catch and leaves the model unchanged.
         List locations = this.optimizer.getBasinLocations();
         Vector items = new Vector(locations);
         this.locationBox.setModel(new DefaultComboBoxModel(items));
      } catch (NullPointerException ignored) {
         ;
      }

   }

   protected void refreshLocation(boolean immediate) {
      // Empty text stands for both an empty and a missing location.
      String location = "";

      try {
         if (this.optimizer.getLocation().length() > 0) {
            location = this.optimizer.getLocation();
         }
      } catch (NullPointerException ignored) {
         ;
      }

      String current = location;
      if (immediate) {
         if (current.length() > 0) {
            // Reads the location from the trial again rather than using current.
            this.locationBox.setSelectedItem(this.optimizer.getLocation());
            this.locationBox.setSavedItem(this.optimizer.getLocation());
         } else {
            // With no location, the first entry is selected and saved.
            this.locationBox.setSelectedIndex(0);
            this.locationBox.setSavedItem((String)this.locationBox.getSelectedItem());
         }
      } else {
         // The deferred path posts an InitialValueUpdater with the location text.
         SwingUtilities.invokeLater(new InitialValueUpdater(this, current));
      }

   }

   @Override
   public boolean applyChanges() {
      // The trial listener is detached while the fields are written back and a new one is attached
      // at the end, so no trial listener is attached during these writes. Always returns true.
      if (this.optimizerListener != null) {
         this.optimizerListener.detach();
         this.optimizerListener = null;
      }

      String selectedMethod = (String)this.methodBox.getSelectedItem();
      // A selected string that matches no key leaves the type UNSPECIFIED; each key compared here
      // must be one that populateMethods adds.
      ObjectiveFunctionType type = ObjectiveFunctionType.UNSPECIFIED_OBJECTIVE_FUNCTION;
      if (selectedMethod.compareTo(Messages.get("OBJ_Method_FirstLag")) == 0) {
         type = ObjectiveFunctionType.FIRST_LAG_AUTOCORRELATION;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_HeteroML")) == 0) {
         type = ObjectiveFunctionType.HETEROSCEDASTIC_MAX_LIKELIHOOD;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_PeakRMS")) == 0) {
         type = ObjectiveFunctionType.PEAK_WEIGHTED_RMS_ERROR;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_PercentPeak")) == 0) {
         type = ObjectiveFunctionType.PERCENT_ERROR_PEAK_FLOW;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_PercentVol")) == 0) {
         type = ObjectiveFunctionType.PERCENT_ERROR_VOLUME;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_MaxAbs")) == 0) {
         type = ObjectiveFunctionType.MAX_ABSOLUTE_RESIDUAL;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_MeanAbsResidual")) == 0) {
         type = ObjectiveFunctionType.MEAN_ABSOLUTE_RESIDUAL;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_MeanSquaredResidual")) == 0) {
         type = ObjectiveFunctionType.MEAN_SQUARED_RESIDUAL;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_NashSutcliffe")) == 0) {
         type = ObjectiveFunctionType.NASH_SUTCLIFFE;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_RMS")) == 0) {
         type = ObjectiveFunctionType.RMS_ERROR;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_LogRMS")) == 0) {
         type = ObjectiveFunctionType.RMS_LOGS;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_SumAbsResid")) == 0) {
         type = ObjectiveFunctionType.SUM_ABSOLUTE_RESIDUALS;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_SumSqrResid")) == 0) {
         type = ObjectiveFunctionType.SUM_SQUARED_RESIDUALS;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_TimeWeight")) == 0) {
         type = ObjectiveFunctionType.TIME_WEIGHTED_OBJECTIVE_FUNCTION;
      } else if (selectedMethod.compareTo(Messages.get("OBJ_Method_VarianceResidual")) == 0) {
         type = ObjectiveFunctionType.VARIANCE_ABSOLUTE_RESIDUAL;
      }

      OptimizationRun2 simulation = this.optimizer.getSimulation(true);
      // Both branches set the location. When no simulation existed, it is fetched again after
      // setLocation, and that result is used below.
      if (simulation != null) {
         String location = (String)this.locationBox.getSelectedItem();
         this.optimizer.setLocation(location);
      } else {
         String location = (String)this.locationBox.getSelectedItem();
         this.optimizer.setLocation(location);
         simulation = this.optimizer.getSimulation(true);
      }

      simulation.setObjectiveType(type);
      // The raw field text goes to setPercentMissingAllowed without parsing here.
      simulation.getObjective().setPercentMissingAllowed(this.missFlowField.getText());
      // Spaces are removed from the date text only, then date and time are joined with ", ": date
      // text "D M Y" and time T give "DMY, T" for parseTime.
      String startDate = StringUtil.removeSpacesFromString(this.startDateField.getText());
      HecTime startTime = DataUtil.parseTime(startDate + ", " + this.startTimeField.getText());
      simulation.getObjective().onStartChanged(startTime);
      String endDate = StringUtil.removeSpacesFromString(this.endDateField.getText());
      HecTime endTime = DataUtil.parseTime(endDate + ", " + this.endTimeField.getText());
      simulation.getObjective().onEndChanged(endTime);
      // A fresh OptimizerStateListener replaces the one detached at the start.
      this.optimizerListener = new OptimizerStateListener(this, this.optimizer);
      return true;
   }

   @Override
   public void refresh() {
      // Method and location take their deferred paths and the other three post their own
      // runnables, so every field update runs on the event thread.
      this.refreshMethod(false);
      this.refreshLocation(false);
      this.refreshMissFlow();
      this.refreshStart();
      this.refreshEnd();
   }

   final void refreshMissFlow() {
      // Blank when the simulation is missing or the percent value is undefined; the text reaches
      // the field through a TemperatureGagePanel.FieldTask.
      String missFlow = "";

      try {
         ObjectiveFunction objective = this.optimizer.getSimulation(true).getObjective();
         if (objective.getPercentMissingAllowed().isDefined()) {
            missFlow = objective.getPercentMissingAllowed().toString();
         }
      } catch (NullPointerException ignored) {
         ;
      }

      SwingUtilities.invokeLater(new TemperatureGagePanel.FieldTask(missFlowField, missFlow));
   }

   final void refreshStart() {
      // Unlike buildUI, this does not replace an undefined objective start with the simulation
      // start, so both texts stay blank. The result goes to an InitialFieldUpdater on the event
      // thread.
      String dateText = "";
      String timeText = "";

      try {
         OptimizationRun2 simulation = this.optimizer.getSimulation(true);
         HecTime time = new HecTime(simulation.getObjective().getStartTime());
         String formattedDate = DataUtil.formatDate(time);
         String formattedTime = DataUtil.getTime(time, false);
         if (time.isDefined() && formattedDate != null && formattedDate.length() > 0) {
            dateText = formattedDate;
         }

         if (time.isDefined() && formattedTime != null && formattedTime.length() > 0) {
            timeText = formattedTime;
         }
      } catch (NullPointerException ignored) {
         ;
      }

      SwingUtilities.invokeLater(new InitialFieldUpdater(this, dateText, timeText));
   }

   final void refreshEnd() {
      // Mirrors refreshStart for the end time, with no fallback to the simulation end, and posts a
      // MinMaxFieldUpdater.
      String dateText = "";
      String timeText = "";

      try {
         OptimizationRun2 simulation = this.optimizer.getSimulation(true);
         HecTime time = new HecTime(simulation.getObjective().getEndTime());
         String formattedDate = DataUtil.formatDate(time);
         String formattedTime = DataUtil.getTime(time, false);
         if (time.isDefined() && formattedDate != null && formattedDate.length() > 0) {
            dateText = formattedDate;
         }

         if (time.isDefined() && formattedTime != null && formattedTime.length() > 0) {
            timeText = formattedTime;
         }
      } catch (NullPointerException ignored) {
         ;
      }

      SwingUtilities.invokeLater(new MinMaxFieldUpdater(this, dateText, timeText));
   }
}
