/*
 * Rebuilds the lower part of the subbasin panel for the current coordinate mode and the enabled
 * features. It keeps the first fifteen components and removes the rest. It then re-adds the
 * coordinate rows, the canopy pair and a series of placeholder, label and combo groups, and
 * finally revalidates and repaints the panel.
 */
package hms.gui.basin;

import javax.swing.JButton;

class LayoutRefresher implements Runnable
{
  final SubbasinPanel panel;

  LayoutRefresher(SubbasinPanel paramSubbasinPanel) {
    this.panel = paramSubbasinPanel; } 
  /**
   * Does nothing once the panel is closed.
   */
  public void run() { if (this.panel.closed)
      return;
    // keep the first 15 components, rebuild everything after them
    int i = this.panel.getComponentCount();
    if (i > 15)
    {
      // Removing index 15 each time shifts the next component into that slot. For example, 40
      // components give 25 removals and leave exactly 15.
      for (int j = i; j > 15; j--) {
        this.panel.remove(15);
      }
    }
    // invisible buttons fill the third column of each coordinate row
    if (this.panel.coordMode == 0)
    {
      // Mode 0 adds six rows, degrees, minutes and seconds for latitude and then longitude. Each
      // row is a label, a field and a hidden button, 18 components in all.
      this.panel.add(this.panel.latDegLabel);
      this.panel.add(this.panel.latDegField);
      JButton localJButton1 = new JButton();
      localJButton1.setVisible(false);
      this.panel.add(localJButton1);
      this.panel.add(this.panel.latMinLabel);
      this.panel.add(this.panel.latMinField);
      JButton localJButton2 = new JButton();
      localJButton2.setVisible(false);
      this.panel.add(localJButton2);
      this.panel.add(this.panel.latSecLabel);
      this.panel.add(this.panel.latSecField);
      JButton localJButton3 = new JButton();
      localJButton3.setVisible(false);
      this.panel.add(localJButton3);

      this.panel.add(this.panel.lonDegLabel);
      this.panel.add(this.panel.lonDegField);
      JButton localJButton4 = new JButton();
      localJButton4.setVisible(false);
      this.panel.add(localJButton4);

      this.panel.add(this.panel.lonMinLabel);
      this.panel.add(this.panel.lonMinField);
      JButton localJButton5 = new JButton();
      localJButton5.setVisible(false);
      this.panel.add(localJButton5);

      this.panel.add(this.panel.lonSecLabel);
      this.panel.add(this.panel.lonSecField);
      JButton localJButton6 = new JButton();
      localJButton6.setVisible(false);
      this.panel.add(localJButton6);
    }
    else if (this.panel.coordMode == 1)
    {
      // Mode 1 adds only the degree rows for latitude and longitude, 6 components. Any other mode
      // adds no coordinate rows.
      this.panel.add(this.panel.latDegLabel);
      this.panel.add(this.panel.latDegField);
      JButton localJButton7 = new JButton();
      localJButton7.setVisible(false);
      this.panel.add(localJButton7);

      this.panel.add(this.panel.lonDegLabel);
      this.panel.add(this.panel.lonDegField);
      JButton localJButton8 = new JButton();
      localJButton8.setVisible(false);
      this.panel.add(localJButton8);
    }

    this.panel.add(this.panel.canopyLabel);
    this.panel.add(this.panel.canopyCombo);

    // Each placeholder is added right after the previous combo, so from the canopy pair onward the
    // sequence stays in groups of label, control and filler.
    this.panel.add(this.panel.surfacePlaceholder);
    this.panel.add(this.panel.surfaceLabel);
    this.panel.add(this.panel.surfaceCombo);

    this.panel.add(this.panel.lossPlaceholder);
    this.panel.add(this.panel.lossLabel);
    this.panel.add(this.panel.lossCombo);

    this.panel.add(this.panel.transformPlaceholder);
    this.panel.add(this.panel.transformLabel);
    this.panel.add(this.panel.transformCombo);

    this.panel.add(this.panel.baseflowPlaceholder);
    this.panel.add(this.panel.baseflowLabel);
    this.panel.add(this.panel.baseflowCombo);

    this.panel.add(this.panel.erosionPlaceholder);
    // With sediment on, the erosion label and combo are added and qualityPlaceholder closes the
    // erosion group. With it off, those three are left out and erosionPlaceholder alone closes the
    // baseflow group.
    if (this.panel.network.isSedimentEnabled())
    {
      this.panel.add(this.panel.erosionLabel);
      this.panel.add(this.panel.erosionCombo);

      this.panel.add(this.panel.qualityPlaceholder);
    }
    // The quality group depends only on the water-quality switch, so it can appear without the
    // erosion group.
    if (this.panel.network.isWaterQualityEnabled())
    {
      this.panel.add(this.panel.qualityLabel);
      this.panel.add(this.panel.qualityCombo);
      this.panel.add(this.panel.qualityEndPlaceholder);
    }
    // Revalidating lays out the changed child list. Without it, the removed and added components
    // would not take their new places until another layout pass.
    this.panel.invalidate();
    this.panel.validate();
    this.panel.repaint(); }
}
