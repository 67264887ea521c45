/*
 * Rebuilds the variable lower part of a SedimentElementPanel to match the current settings. The
 * first 18 components are kept. Rows are then appended in groups of three: a label, a control, and
 * either a button or a hidden placeholder button. The cobble and boulder rows appear only for the
 * AGU_20 grade scale, and the temperature rows only when deposition is limited by effective depth.
 * The panel is relaid out at the end.
 */
package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.SedimentGradeScaleType;

import javax.swing.JButton;

class RefreshLayoutTask implements Runnable
{
  final SedimentElementPanel owner;


  RefreshLayoutTask(SedimentElementPanel _panel) {
    owner = _panel;
  }


  @Override
  public void run()
  {
    if(owner.closed) {
      return;
    }
    
    // Remove the variable components that follow the first 18 fixed ones.
    int i = owner.getComponentCount();
    
    // With 18 or fewer components nothing is removed, and the rows below are appended after the
    // existing ones.
    if(i > 18)
    {
      while(i > 18)
      {
        // Index 18 is removed each time because every removal shifts the later components down;
        // with 30 components, this takes 12 removals.
        owner.remove(18);
        i--;
      }
    }
    
    if(owner.modelData.getComputeSettings().getGradeScale().getScaleType().equals(SedimentGradeScaleType.AGU_20))
    {
      owner.add(owner.cobbleRetentionLabel);
      owner.add(owner.cobbleRetentionField);
      // A hidden button fills the third slot of a row that has no button of its own, so every row
      // adds exactly three components.
      JButton button = new JButton();
      button.setVisible(false);
      owner.add(button);
      owner.add(owner.boulderRetentionLabel);
      owner.add(owner.boulderRetentionField);
      button = new JButton();
      button.setVisible(false);
      owner.add(button);
    }
    
    owner.add(owner.initGradeCurveLabel);
    owner.add(owner.initGradeCurveCombo);
    owner.add(owner.initGradeCurveButton);
    
    owner.add(owner.erosionLimitLabel);
    owner.add(owner.erosionLimitCombo);
    final JButton placeholder5 = new JButton();
    placeholder5.setVisible(false);
    owner.add(placeholder5);
    owner.add(owner.depositionLimitLabel);
    owner.add(owner.depositionLimitCombo);
    final JButton placeholder6 = new JButton();
    placeholder6.setVisible(false);
    owner.add(placeholder6);
    
    String text = (String)owner.depositionLimitCombo.getSelectedItem();
    
    // The temperature method row, and the average or gage row under it, are added only when the
    // deposition limit selection equals the effective-depth message text.
    if(text.compareTo(Messages.getString("HLR_DepositionLimit_EffDepth")) == 0) 
    {
      owner.add(owner.tempMethodLabel);
      owner.add(owner.tempMethodCombo);
      final JButton placeholder7 = new JButton();
      placeholder7.setVisible(false);
      owner.add(placeholder7);
                                        
      text = (String)owner.tempMethodCombo.getSelectedItem();
      
      // The average option adds a field and a placeholder, the gage option adds a combo with its
      // own button, and any other method adds no row here.
      if(text.compareTo(Messages.getString("HLR_TempMethod_Average")) == 0)
      {
        owner.add(owner.tempAverageLabel);
        owner.add(owner.tempAverageField);
        final JButton placeholder8 = new JButton();
        placeholder8.setVisible(false);
        owner.add(placeholder8);
      }
      else if(text.compareTo(Messages.getString("HLR_TempMethod_Gage")) == 0)
      {
        owner.add(owner.tempGageLabel);
        owner.add(owner.tempGageCombo);
        owner.add(owner.tempGageButton);
      }
    }
    
    // Bed width, bed depth and active factor rows are added last in every layout.
    owner.add(owner.bedWidthLabel);
    owner.add(owner.bedWidthField);
    final JButton placeholder9 = new JButton();
    placeholder9.setVisible(false);
    owner.add(placeholder9);
    owner.add(owner.bedDepthLabel);
    owner.add(owner.bedDepthField);
    final JButton placeholder10 = new JButton();
    placeholder10.setVisible(false);
    owner.add(placeholder10);
    owner.add(owner.activeFactorLabel);
    owner.add(owner.activeFactorField);
    final JButton placeholder11 = new JButton();
    placeholder11.setVisible(false);
    owner.add(placeholder11);
    
    // Invalidating and validating makes the panel lay out the changed components again, and the
    // repaint shows the result.
    owner.invalidate();
    owner.validate();
    owner.repaint();
  }
}
