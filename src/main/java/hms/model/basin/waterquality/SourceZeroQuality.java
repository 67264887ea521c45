package hms.model.basin.waterquality;

import hms.model.basin.SourceComponent;
import hms.model.basin.SourceQualityMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.List;

/**
 * The water quality computation methods for point source
 * 
 */
public class SourceZeroQuality extends QualitySource{
	
	/**
	 * Constructs the water quality component for a point source
	 *
	 * @param basinElement the model element to which the water quality is linked to.
	 */
	public SourceZeroQuality(SourceComponent basinElement){
	super(basinElement);
	}
	/**
	 * Constructs the water quality component for a point source by information copying
	 *
	 * @param other is used for construct to get its information
	 * @param basinElement  the model element to which the water quality is linked to.
	 */
	public SourceZeroQuality(SourceZeroQuality other,SourceComponent basinElement){
		super(other,basinElement);
	}
	
	@Override
	public int apply(){
		int changes = 0;
		SourceComponent source = getSourceBasin();
		DiversionWaterQualityControl table = source.getWaterQualityParameters();
		table.setSeriesCount(getProject().getTimeSteps() + 1);
		table.resetAll();
		table.writeToDss(source.getUnitSystem());
		return changes;
	}
	/**
	 * Gets the calculation method for the water quality
	 * 
	 * @return SourceQualityMethod
	 */
	@Override
	public SourceQualityMethod getSourceMethod(){
		return SourceQualityMethod.ZERO;
	}
	
	@Override
	public void setPrecision(int prec){}
	
	@Override
	public int validate(){
		return 0;
	}
	
	@Override
	public void copyFrom(QualitySource source){}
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
		// Unlike the other zero methods, the method name is a fixed string and no blank line comes
		// first.
		out.println("     Water Quality: ZERO");
		out.println("     End Water Quality:");
	}
}
