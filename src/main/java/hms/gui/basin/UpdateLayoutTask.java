package hms.gui.basin;

import hms.Messages;
import hms.model.basin.sediment.SedimentGradeScaleType;

import javax.swing.JButton;

/**
 * Handles resetting the panel grid layout.
 */
class UpdateLayoutTask implements Runnable {

	/**
	 * Rebuilds every row after the first 30 components, three cells per row, so the shown fields
	 * always match the current sediment settings.
	 */
	final SedimentPanel2 panel;
	
	UpdateLayoutTask(SedimentPanel2 panel) {
		this.panel = panel;
	}

	/**
	 * Rebuild the grid layout contents.
	 */
	public void run() {
		// Skips the rebuild if the panel was disposed before this queued task ran.
		if (panel.disposed) return;
		
		// Remove any elements past the upper section
		int count = panel.getComponentCount();
		// The first 30 components form the fixed upper section; removing index 30 repeatedly
		// strips everything after it. For example, with 42 components the loop runs 12 times.
		if (count > 30) {
			for (int index=count; index>30; index--) panel.remove(30);
		}

		// If we're using AGU grades, add the cobble and boulder rows
		if (panel.modelData.getComputeSettings().getGradeScale().getScaleType().equals(
			SedimentGradeScaleType.AGU_20)) {
			
			// Add elements for cobble
			panel.add(panel.cobbleDispersionLabel);
			panel.add(panel.cobbleDispersionField);
			// Each row must fill three grid cells; an invisible button holds the third cell so
			// later rows stay aligned.
			JButton jbtnCobblePlaceHolder = new JButton();
			jbtnCobblePlaceHolder.setVisible(false);
			panel.add(jbtnCobblePlaceHolder);
			panel.add(panel.cobbleTravelLabel);
			panel.add(panel.cobbleTravelField);
			JButton jbtnTravelPlaceHolder = new JButton();
			jbtnTravelPlaceHolder.setVisible(false);
			panel.add(jbtnTravelPlaceHolder);

			// Add elements for boulder
			panel.add(panel.boulderDispersionLabel);
			panel.add(panel.boulderDispersionField);
			JButton jbtnBoulderPlaceHolder = new JButton();
			jbtnBoulderPlaceHolder.setVisible(false);
			panel.add(jbtnBoulderPlaceHolder);
			panel.add(panel.boulderTravelLabel);
			panel.add(panel.boulderTravelField);
			JButton jbtnTravelPH = new JButton();
			jbtnTravelPH.setVisible(false);
			panel.add(jbtnTravelPH);
		}

		// Add field and button for initial gradation curve name 
		panel.add(panel.initGradeCurveLabel);
		// Gradation curve and temperature gage rows use a real button as their third cell, so they
		// add no placeholder.
		panel.add(panel.initGradeCurveBox);
		panel.add(panel.initGradeCurveButton);
		
		// Add elements for erosion limit method
		panel.add(panel.erosionLimitLabel);
		panel.add(panel.erosionLimitBox);
		JButton jbtnErosionPlaceHolder = new JButton();
		jbtnErosionPlaceHolder.setVisible(false);
		panel.add(jbtnErosionPlaceHolder);
		
		// Add elements for deposition limit method
		panel.add(panel.depositionLimitLabel);
		panel.add(panel.depositionLimitBox);
		JButton jbtnDepositionPlaceHolder = new JButton();
		jbtnDepositionPlaceHolder.setVisible(false);
		panel.add(jbtnDepositionPlaceHolder);

		// Add elements for temp methods if we use effective depth
		if (((String)panel.depositionLimitBox.getSelectedItem())
			.compareTo(Messages.getString("HVR_DepositionLimit_EffDepth")) == 0) {
			
			// Add deposition temp method field
			panel.add(panel.tempMethodLabel);
			panel.add(panel.tempMethodBox);
			JButton jbtnTempPH = new JButton();
			jbtnTempPH.setVisible(false);
			panel.add(jbtnTempPH);
			
			// Only the average and gage methods add an extra row; any other selection adds
			// nothing. A null selection would throw here.
			String tempMethod = (String)panel.tempMethodBox.getSelectedItem();
			if (tempMethod.compareTo(Messages.getString("HVR_TempMethod_Average")) == 0){
                
                // Add avg temp field
                panel.add(panel.avgTempLabel);
                panel.add(panel.avgTempField);
                JButton jbtnAvgTempPH = new JButton();
                jbtnAvgTempPH.setVisible(false);
                panel.add(jbtnAvgTempPH);
			}
			else if (tempMethod.compareTo(Messages.getString("HVR_TempMethod_Gage"))==0){

				// Add temp gage field and button
                panel.add(panel.tempGageLabel);
                panel.add(panel.tempGageBox);
                panel.add(panel.tempGageButton);
			    
			}
		}

		// Add elements for bed width text field
		panel.add(panel.bedWidthLabel);
		panel.add(panel.bedWidthField);
		JButton jbtnBedWidthPlaceHolder = new JButton();
		jbtnBedWidthPlaceHolder.setVisible(false);
		panel.add(jbtnBedWidthPlaceHolder);
		
		// Add elements for bed depth text field
		panel.add(panel.bedDepthLabel);
		panel.add(panel.bedDepthField);
		JButton jbtnBedDepthPlaceHolder = new JButton();
		jbtnBedDepthPlaceHolder.setVisible(false);
		panel.add(jbtnBedDepthPlaceHolder);

		// Add elements for the active layer factor
		panel.add(panel.activeFactorLabel);
		panel.add(panel.activeFactorField);
		JButton jbtnActiveFactorPlaceHolder = new JButton();
		jbtnActiveFactorPlaceHolder.setVisible(false);
		panel.add(jbtnActiveFactorPlaceHolder);

		// Make sure to reformat
		panel.invalidate();
		panel.validate();
		panel.repaint();

	}	// run
	
	/*------------------------------------------------------------------------*/

}
