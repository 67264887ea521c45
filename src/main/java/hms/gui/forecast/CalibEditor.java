/*
 * Provides the shared frame for forecast calibration editors: an option panel whose check box
 * mirrors the program's automatic calibration compute setting, and a button panel with apply,
 * reset and close buttons, all wired to this object's actionPerformed. Pressing apply runs the
 * subclass's apply() and then asks the ComputeIconManager to start a compute. The manager reports
 * icon changes back through setIcon, which queues a SetIconTask so the apply button's icon changes
 * on the Swing event thread. createButtonPanel must have run before a queued icon task executes,
 * and createOptionPanel before computeOptionBox is read.
 */
package hms.gui.forecast;

import hms.Hms;
import hms.Messages;
import hms.gui.ComputeIconManager;
import hms.gui.IconSink;
import hms.gui.TableWatcher;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Base class for forecast calibration editors.
 */
public abstract class CalibEditor extends TableWatcher
implements IconSink, ActionListener
{

   /**
    * Supplies the apply button's icon and starts computes; it holds this editor as its sink.
    */
   private ComputeIconManager controller;
   
   /**
    * Package-visible so SetCheckedTask can read and set it; null until createOptionPanel runs.
    */
   JCheckBox computeOptionBox;
   
   /**
    * Package-visible so SetIconTask can change its icon; null until createButtonPanel runs.
    */
   JButton   applyButton;
   
   private JButton resetButton;
   
   private JButton closeButton;

   public CalibEditor()
   {
      super();
      // The helper gets this editor as its IconSink and reports icon changes back through setIcon.
      controller = new ComputeIconManager(this); 
   }   

   public void refresh()
   {
      // Goes through setIcon rather than touching the button, so the change is queued on the event
      // thread like every other icon update.
      setIcon(controller.currentIcon());
   }   

   protected JPanel createOptionPanel()
   {
      JPanel panel = new JPanel();
      panel.setLayout( new FlowLayout(FlowLayout.TRAILING) );
      computeOptionBox = new JCheckBox(Messages.getString("ForecastCalibEditor_ComputeOption"));
      // Starts in the state of the stored program setting; later outside changes arrive through
      // syncComputeOption.
      computeOptionBox.setSelected(Hms.hmsEngine().programSettings().isAutomaticCalibrationCompute());
      computeOptionBox.setActionCommand("compute_option");
      computeOptionBox.addActionListener(this);
      panel.add(computeOptionBox);
      
      return panel;
   }   

   protected JPanel createButtonPanel()
   {
      applyButton = new JButton( Messages.getString("ForecastCalibEditor_ApplyButton") );
      applyButton.setToolTipText(Messages.getString("ForecastCalibEditor_ApplyButton_TT"));
      applyButton.setIcon(controller.currentIcon());
      applyButton.setActionCommand( "apply" );
      applyButton.setEnabled( true );
      applyButton.addActionListener( this );   

      resetButton = new JButton( Messages.getString("ForecastCalibEditor_ResetButton") );
      resetButton.setToolTipText(Messages.getString("ForecastCalibEditor_ResetButton_TT"));
      resetButton.setActionCommand( "reset" );
      resetButton.setEnabled( true );
      resetButton.addActionListener( this );   
   
      closeButton = new JButton( Messages.getString("ForecastCalibEditor_CloseButton") );
      closeButton.setToolTipText(Messages.getString("ForecastCalibEditor_CloseButton_TT"));
      closeButton.setActionCommand( "close" );
      closeButton.setEnabled( true );
      closeButton.addActionListener( this );   
   
      JPanel panel = new JPanel();
      panel.setBorder( new EmptyBorder(0, 0, 10, 8) );
      panel.setLayout( new FlowLayout(FlowLayout.TRAILING) );
      panel.add( applyButton ); 
      panel.add( resetButton );
      panel.add( closeButton );
      
      return panel;
   }   
   
   protected boolean isComputeOptionSelected()
   {
      return computeOptionBox.isSelected();
   }   
   
   /**
    * Reads the setting now but changes the box later on the event thread; setSelected fires no
    * ActionEvent, so this does not write the setting back through actionPerformed.
    */
   protected void syncComputeOption()
   {
      boolean b = Hms.hmsEngine().programSettings().isAutomaticCalibrationCompute();
      SwingUtilities.invokeLater( new SetCheckedTask(this, b) );
   }   
   
   /**
    * Called by actionPerformed just before controller.startCompute().
    */
   protected abstract void apply();


   // ActionListener interface

   @Override
   public void actionPerformed(ActionEvent evt)
   {
      // Only the apply and compute_option commands are acted on here; compareTo(...) == 0 requires
      // an exact string match.
      if (evt.getActionCommand().compareTo("apply") == 0)
      {
         apply();
         controller.startCompute();
      }
      else if (evt.getActionCommand().compareTo("compute_option") == 0)
      {
         boolean b = computeOptionBox.isSelected();
         // A user click writes the box state straight into the program settings.
         Hms.hmsEngine().programSettings().setAutomaticCalibrationCompute(b);
      }
   }


   // IconSink interface

   @Override
   public void setIcon(Icon icon)
   {
      // Queues the icon change with invokeLater instead of setting it directly, so Swing
      // components are touched only on the event thread.
      SwingUtilities.invokeLater( new SetIconTask(this, icon) );
   }   
   
}
