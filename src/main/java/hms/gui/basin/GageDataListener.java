/*
 * Keeps the gage selectors of a water quality editor in step with the project's time-series gages.
 * Each add, remove or rename of a temperature gage refreshes both the air and the water
 * temperature selectors on the owner, and a wind speed gage refreshes the wind selector; other
 * gage types are ignored. After detach clears the owner, later events reach a null reference and
 * are dropped by the NullPointerException handlers.
 */
package hms.gui.basin;

import hms.model.data.DssProject;
import hms.model.data.GageListener2;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

class GageDataListener extends GageListener2 {
	//********************************************************************
	// Private/Protected Data
	//********************************************************************
	
		private WaterQualityTabEditor owner;
	
	//********************************************************************
	// Constructor
	//********************************************************************
		public GageDataListener(WaterQualityTabEditor outer, WaterQualityTabEditor owner, DssProject project){
			super(project);
			this.outer=outer;
			this.owner = owner;
		}

		@Override
		public void detach(){
			// The superclass detach runs first, then the owner is cleared; from then on any
			// refresh attempt ends in the catch block without touching the editor.
			super.detach();
			owner = null;
		}
		
		@Override
		public void gageAdded( TimeSeriesGage gage ){
			try {
				// Both the air and the water temperature selectors list temperature gages, so both
				// are rebuilt.
				if(gage.getGageType().equals( TimeSeriesGageType.TEMPERATURE_GAGE) ){
					owner.refreshAirTempGage();
					owner.refreshWaterTempGage();
				} else if(gage.getGageType().equals( TimeSeriesGageType.WINDSPEED) ){
					owner.refreshWindGage();
				}
				
			} catch( NullPointerException npe ){
				// owner already released
			}
		}
		@Override
		public void gageRemoved( TimeSeriesGage gage ){
			try {
				if(gage.getGageType().equals( TimeSeriesGageType.TEMPERATURE_GAGE) ){
					owner.refreshAirTempGage();
					owner.refreshWaterTempGage();
				} else if(gage.getGageType().equals( TimeSeriesGageType.WINDSPEED) ){
					owner.refreshWindGage();
				}
				
			} catch( NullPointerException npe ){
				// owner already released
			}
		}
		@Override
		public void gageRenamed( String oldName, TimeSeriesGage gage ){
			try {
				if(gage.getGageType().equals( TimeSeriesGageType.TEMPERATURE_GAGE) ){
					owner.refreshAirTempGage();
					owner.refreshWaterTempGage();
				} else if(gage.getGageType().equals( TimeSeriesGageType.WINDSPEED) ){
					owner.refreshWindGage();
				}
				
			} catch( NullPointerException npe ){
				// owner already released
			}
		}

		final WaterQualityTabEditor outer ;
	}
