package hms.model.basin.waterquality;

import hms.model.basin.Reach;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * The water quality computation methods for reaches
 * 
 */
public class ZeroReachQuality extends WaterQualityComponent2{
	
	/**
	 * Constructs the water quality component for a reach
	 *
	 * @param element the model element to which the water quality is linked to.
	 */
	public ZeroReachQuality(Reach element){
	super(element);
	}
	/**
	 * Constructs the water quality component for a reach by information copying
	 *
	 * @param other is used for construct to get its information
	 * @param element  the model element to which the water quality is linked to.
	 */
	public ZeroReachQuality(ZeroReachQuality other,Reach element){
	super(other,element);
	}
	/**
	 * Gets the calculation method for the water quality
	 * 
	 * @return WaterQualityMethod 
	 */
	@Override
	public WaterQualityMethod getQualityMethod(){
		return WaterQualityMethod.ZERO;
	}
	
	@Override
	public int getCount(){
		return 1;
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
		Reach reach = getReach();
		DiversionWaterQualityControl table = reach.getWaterQualityParameters();
		table.setSeriesCount(getProject().getTimeSteps() + 1);
		table.resetAll();
		table.writeToDss(reach.getUnitSystem());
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
		out.println("     Water Quality: "+getQualityMethod().toString());
		out.println("     End Water Quality:");
	}
}
