/*
 * Edits the description of one model object in a small Swing dialog. The constructor stores the
 * target, and showDialog has DialogLauncher build the widgets on the event thread. The button
 * listeners then call onApprove, onCancel and openViewer. Each dispatch method tests the target
 * with the same instanceof chain in the same order, so a target matching several types is handled
 * by the first matching branch. A target matching none reads as empty text and is left unchanged
 * on approve. close hides the dialog, runs saveChanges (which writes the name only when
 * saveOnClose is set), then disposes it.
 */
package hms.gui;

import hms.Messages;
import hms.model.ModelComponent;
import hms.model.basin.Basin2;
import hms.model.basin.BasinComponent;
import hms.model.basin.Zone;
import hms.model.basin.ZoneConfiguration;
import hms.model.data.PairedData;
import hms.model.data.ParameterGrid;
import hms.model.data.TimeSeriesGage;
import hms.model.forecast.Forecast;
import hms.model.met.Meteorology;
import hms.model.met.MetProxy;
import hms.model.project.ControlSpec;
import hms.model.project.Run;
import hms.model.project.analysis.Analysis;
import hms.model.project.optimizer.OptimizerTrial;
import hms.gui.widgets.ValueField;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class BaseDialog extends JDialog
{
   /**
    * These five widget fields are assigned by DialogLauncher.run, not by the constructor, so they
    * stay null until the task queued by showDialog has run.
    */
   protected JLabel            nameLabel;
   protected ValueField        descriptionField;
   protected JButton           viewerButton;
   protected JButton           approveButton;
   protected JButton           cancelButton;
   /**
    * The object being edited; its runtime type picks the branch in every dispatch method below.
    */
   private Object              target    = null;
   /**
    * While false, saveChanges writes nothing; it defaults to false.
    */
   private boolean             saveOnClose = false;
   /**
    * Name text that saveChanges hands to the target; it stays empty unless setText is called
    * before close.
    */
   private String              text        = "";
   public BaseDialog(Dialog parent, Object target)
   {
      // Created non-modal; DialogLauncher switches it to modal just before showing it.
      super(parent, false);
      this.target = target;
      // 64 is AWTEvent.WINDOW_EVENT_MASK, so window events reach processWindowEvent even when no
      // WindowListener is registered.
      enableEvents(64L);
   }

   public void close()
   {
      // Order is hide, save, dispose, and it is the same whether approve, cancel or the window's
      // close control triggered it.
      setVisible(false);
      saveChanges();
      dispose();
   }

   public void setSaveOnClose(boolean saveOnClose)
   {
      this.saveOnClose = saveOnClose;
   }

   public void setText(String text)
   {
      this.text = text;
   }

   protected void saveChanges()
   {
      if (saveOnClose)
      {
         // Only Basin2, MetProxy and ControlSpec are saved; any other target makes this a no-op. A
         // NullPointerException inside a branch is swallowed, and any release call after the
         // failing step is then skipped.
         if (target instanceof Basin2)
         {
            try
            {
               Basin2 basin = (Basin2) target;
               basin.getModel().setName(text);
               basin.release();
            }
            catch (NullPointerException e) { }
         }
         else if (target instanceof MetProxy)
         {
            try
            {
               MetProxy met = (MetProxy) target;
               met.acquireData().setName(text);
               met.releaseReference();
            }
            catch (NullPointerException e) { }
         }
         else if (target instanceof ControlSpec)
         {
            try
            {
               ControlSpec control = (ControlSpec) target;
               // A ControlSpec receives the text through save rather than through a name setter.
               control.save(text);
               control.releaseReferences();
            }
            catch (NullPointerException e) { }
         }
      }
   }

   public void showDialog()
   {
      // Returns at once; widget creation and display happen later on the event thread.
      SwingUtilities.invokeLater(new DialogLauncher(this));
   }

   protected void onCancel(ActionEvent event)
   {
      // The default keeps none of the field's edits, but close still runs saveChanges.
      close();
   }

   protected void onApprove(ActionEvent event)
   {
      // Reads the field built by DialogLauncher; a null text becomes empty so the setters never
      // receive null.
      String text = descriptionField.getText();
      if (text == null)
      {
         text = "";
      }

      // ModelComponent is tested first, so a target that also matches a later type is handled only
      // here.
      if (target instanceof ModelComponent)
      {
         ModelComponent comp = (ModelComponent) target;
         comp.setDescription(text);
      }
      else if (target instanceof Basin2)
      {
         // Basin2 and MetProxy release their reference right after the description is written.
         Basin2 basin = (Basin2) target;
         basin.getModel().setDescription(text);
         basin.release();
      }
      else if (target instanceof MetProxy)
      {
         MetProxy met = (MetProxy) target;
         met.acquireData().setDescription(text);
         met.releaseReference();
      }
      else if (target instanceof BasinComponent)
      {
         BasinComponent comp = (BasinComponent) target;
         comp.setDescription(text);
      }
      else if (target instanceof ZoneConfiguration)
      {
         ZoneConfiguration conf = (ZoneConfiguration) target;
         conf.setDescription(text);
      }
      else if (target instanceof Zone)
      {
         Zone zone = (Zone) target;
         zone.setDescription(text);
      }
      else if (target instanceof TimeSeriesGage)
      {
         TimeSeriesGage gage = (TimeSeriesGage) target;
         gage.setDescription(text);
      }
      else if (target instanceof PairedData)
      {
         PairedData data = (PairedData) target;
         data.setUnits(text);
      }
      else if (target instanceof ParameterGrid)
      {
         ParameterGrid grid = (ParameterGrid) target;
         grid.setDescription(text);
      }
      else if (target instanceof Run)
      {
         Run run = (Run) target;
         run.setDescription(text);
      }
      else if (target instanceof OptimizerTrial)
      {
         OptimizerTrial trial = (OptimizerTrial) target;
         trial.setDescription(text);
      }
      else if (target instanceof Analysis)
      {
         Analysis analysis = (Analysis) target;
         analysis.setDescription(text);
      }
      else if (target instanceof Forecast)
      {
         Forecast forecast = (Forecast) target;
         forecast.setDescription(text);
      }
   }

   protected void openViewer(ActionEvent event)
   {
      Object placeholder = null;
      // The viewer is bound to the same description field and titled from the name label, so it
      // needs the widgets DialogLauncher creates.
      DescriptionDialog viewer = new DescriptionDialog(this, descriptionField, nameLabel.getText(), Messages.getString("NewComp_CompDesc"));
      // A NullPointerException while showing the viewer or making it editable is swallowed, and
      // the main dialog stays as it was.
      try
      {
         viewer.displayLater();
         viewer.setEditable(true);
      }
      catch (NullPointerException e) { }
   }

   final String getTargetName()
   {
      // Returns empty when the target matches none of the listed types.
      String s1 = "";
      if (target instanceof ModelComponent)
      {
         ModelComponent comp = (ModelComponent) target;
         s1 = comp.name();
      }
      else if (target instanceof Basin2)
      {
         Basin2 basin = (Basin2) target;
         s1 = basin.getName();
      }
      else if (target instanceof MetProxy)
      {
         MetProxy met = (MetProxy) target;
         s1 = met.getName();
      }
      else if (target instanceof BasinComponent)
      {
         BasinComponent comp = (BasinComponent) target;
         s1 = comp.getName();
      }
      else if (target instanceof ZoneConfiguration)
      {
         ZoneConfiguration conf = (ZoneConfiguration) target;
         s1 = conf.getName();
      }
      else if (target instanceof Zone)
      {
         Zone zone = (Zone) target;
         s1 = zone.getName();
      }
      else if (target instanceof TimeSeriesGage)
      {
         TimeSeriesGage gage = (TimeSeriesGage) target;
         s1 = gage.getGageName();
      }
      else if (target instanceof PairedData)
      {
         PairedData data = (PairedData) target;
         s1 = data.getXRecord();
      }
      else if (target instanceof ParameterGrid)
      {
         ParameterGrid grid = (ParameterGrid) target;
         s1 = grid.getBPart();
      }
      else if (target instanceof Run)
      {
         Run run = (Run) target;
         s1 = run.getName();
      }
      else if (target instanceof OptimizerTrial)
      {
         OptimizerTrial trial = (OptimizerTrial) target;
         s1 = trial.getTrialName();
      }
      else if (target instanceof Analysis)
      {
         Analysis analysis = (Analysis) target;
         s1 = analysis.getName();
      }
      else if (target instanceof Forecast)
      {
         Forecast forecast = (Forecast) target;
         s1 = forecast.getName();
      }
      return s1;
   }

   final String getTargetDescription()
   {
      // Returns empty when the target matches none of the listed types.
      String s1 = "";
      if (target instanceof ModelComponent)
      {
         ModelComponent comp = (ModelComponent) target;
         s1 = comp.description();
      }
      else if (target instanceof Basin2)
      {
         Basin2 basin = (Basin2) target;
         s1 = basin.getDescription();
      }
      else if (target instanceof MetProxy)
      {
         MetProxy met = (MetProxy) target;
         s1 = met.getDescription();
      }
      else if (target instanceof BasinComponent)
      {
         BasinComponent comp = (BasinComponent) target;
         s1 = comp.getDescription();
      }
      else if (target instanceof ZoneConfiguration)
      {
         ZoneConfiguration conf = (ZoneConfiguration) target;
         s1 = conf.getDescription();
      }
      else if (target instanceof Zone)
      {
         Zone zone = (Zone) target;
         s1 = zone.getDescription();
      }
      else if (target instanceof TimeSeriesGage)
      {
         TimeSeriesGage gage = (TimeSeriesGage) target;
         s1 = gage.getDescription();
      }
      else if (target instanceof PairedData)
      {
         PairedData data = (PairedData) target;
         s1 = data.getDescription();
      }
      else if (target instanceof ParameterGrid)
      {
         ParameterGrid grid = (ParameterGrid) target;
         s1 = grid.getDescription();
      }
      else if (target instanceof Run)
      {
         Run run = (Run) target;
         s1 = run.getDescription();
      }
      else if (target instanceof OptimizerTrial)
      {
         OptimizerTrial trial = (OptimizerTrial) target;
         s1 = trial.getDescription();
      }
      else if (target instanceof Analysis)
      {
         Analysis analysis = (Analysis) target;
         s1 = analysis.getDescription();
      }
      else if (target instanceof Forecast)
      {
         Forecast forecast = (Forecast) target;
         s1 = forecast.getDescription();
      }
      return s1;
   }

   final String getDialogTitle()
   {
      // For a target named Reach-1 the title becomes the CompDescEditor_Title text followed by "
      // [Reach-1]".
      return Messages.getString("CompDescEditor_Title").concat(new StringBuilder(" [").append(getTargetName()).append("]").toString());
   }

   @Override
   public void processWindowEvent(WindowEvent event)
   {
      // 201 is WindowEvent.WINDOW_CLOSING; it is routed to close, so the close control saves and
      // disposes, and it is not passed to JDialog's default handling. All other window events go
      // to the superclass.
      if (event.getID() == 201)
      {
         close();
      }
      else
      {
         super.processWindowEvent(event);
      }
   }




}
