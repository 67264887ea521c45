package hms.model.basin.waterquality;

import hms.model.basin.ReservoirElement;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * The water quality computation methods for reservoirs
 * 
 */
public class ZeroChannelQuality extends ModelComponent{
	
	/**
	 * Constructs the water quality component for a reservoir
	 *
	 * @param element the model element to which the water quality is linked to.
	 */
	public ZeroChannelQuality(ReservoirElement element){
	super(element);
	}
	/**
	 * Constructs the water quality component for a reservoir by information copying
	 *
	 * @param other is used for construct to get its information
	 * @param element  the model element to which the water quality is linked to.
	 */
	public ZeroChannelQuality(ZeroChannelQuality other,ReservoirElement element){
	super(other,element);
	}
	/**
	 * Gets the calculation method for the water quality
	 * 
	 * @return WaterQualityMethod2 
	 */
	@Override
	public WaterQualityMethod2 getModelType(){
		return WaterQualityMethod2.ZERO;
	}
	
	
	@Override
	public void setPrecision(int prec){}
	
	@Override
	public int validate(){
		return 0;
	}
	
	@Override
	public int apply(){
		int changes = 0;
		ReservoirElement reservoir = getReservoir();
		DiversionWaterQualityControl table = reservoir.getWaterQualityParameters();
		table.setSeriesCount(getProject().getTimeSteps() + 1);
		table.resetAll();
		table.writeToDss(reservoir.getUnitSystem());
		
		// the additional tables may not exist
		DiversionWaterQualityControl storageControl = reservoir.getMainControl();
		if(storageControl != null){
			storageControl.setSeriesCount(getProject().getTimeSteps() + 1);
			storageControl.resetAll();
			storageControl.writeToDss(reservoir.getUnitSystem());
		}
		DiversionWaterQualityControl inflowControl = reservoir.getFlowControl();
		if(inflowControl!=null){
			inflowControl.setSeriesCount(getProject().getTimeSteps() + 1);
			inflowControl.resetAll();
			inflowControl.writeToDss(reservoir.getUnitSystem());
		}
		return changes;
	}
	/**
	 * Reads the property records up to the end of the water quality block
	 * 
	 * @param list the property records
	 */
	@Override
	public void readRecords(List list){
		int count=list.size();
		PropertyRecord record;
		for(int i=0;i<count;i++){
			record=(PropertyRecord)list.get(i);
			if(record.key.equalsIgnoreCase("EndWaterQuality")){
				record.used=true;
				break;
			}
		}
	}
	/**
	 * Prints a report
	 * 
	 * @param out The object to pass log information
	 */
	@Override
	public void printReport(PrintWriter out){
		out.println();
		out.println("     Water Quality: "+getModelType().toString());
		out.println("     End Water Quality:");
	}
}
