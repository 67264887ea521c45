/*
 * Holds nine uniform concentrations for a subbasin and turns them into water quality series. Each
 * setter skips a value that matches the stored one. Otherwise it stores the new value, calls
 * notifyChildren and passes a new ParameterValue to every registered WaterQualityListener3.
 * validate reports each concentration that is undefined or fails its status check. apply writes
 * each concentration as a constant series, one value per time step plus one, into the subbasin's
 * DiversionWaterQualityControl and then to DSS. readRecords fills the concentrations from keyed
 * property records through the same setters, so loading a file fires the same notifications as
 * editing a value.
 */
package hms.model.basin.waterquality;

import hec.heclib.util.HecDouble;

import hms.Constants;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinElement2;
import hms.model.basin.SubbasinQualityMethod;
import hms.util.PropertyRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Uniform starting water quality concentrations for a subbasin.
 */
public class UniformWaterQuality2 extends WaterQualityComponent{
	 /**
	  * Each of the nine concentrations is one ParameterValue; every one has matching String and
	  * HecDouble setters, a notify method and a listener callback.
	  */
	 private ParameterValue nitrite;
	 private ParameterValue nitrate;
	 private ParameterValue ammonia;
	 private ParameterValue organicNitrogen;
	 private ParameterValue organicPhosphorus;
	 private ParameterValue inorganicPhosphorus;
	 private ParameterValue dissolvedOxygen;
	 private ParameterValue carbonBod;
	 private ParameterValue chlorophyllA;

	/**
	 * Each concentration is built from its unit-kind constant. Nitrite, nitrate, ammonia and
	 * organic nitrogen share the nitrogen kind, and the two phosphorus forms share the phosphorus
	 * kind.
	 */
	public UniformWaterQuality2(BasinElement2 basin){
		super(basin);
		nitrite=new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		this.nitrate=new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		this.ammonia=new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		this.organicNitrogen=new ParameterValue(Constants.NITROGEN_CONCENTRATION);
		this.organicPhosphorus=new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
		this.inorganicPhosphorus=new ParameterValue(Constants.PHOSPHORUS_CONCENTRATION);
		this.dissolvedOxygen=new ParameterValue(Constants.DISSOLVED_OXYGEN_CONCENTRATION);
		this.carbonBod=new ParameterValue(Constants.CARBON_BOD_CONCENTRATION);
		this.chlorophyllA=new ParameterValue(Constants.CHLOROPHYLL_A_CONCENTRATION);
	}
	/**
	 * Each field gets a new ParameterValue built from the other component's field, so the two
	 * components never hold the same ParameterValue instance.
	 */
	public UniformWaterQuality2(UniformWaterQuality2 other,BasinElement2 basin){
		super(other,basin);
		nitrite=new ParameterValue(other.nitrite);
		this.nitrate=new ParameterValue(other.nitrate);
		this.ammonia=new ParameterValue(other.ammonia);
		this.organicNitrogen=new ParameterValue(other.organicNitrogen);
		this.organicPhosphorus=new ParameterValue(other.organicPhosphorus);
		this.inorganicPhosphorus=new ParameterValue(other.inorganicPhosphorus);
		this.dissolvedOxygen=new ParameterValue(other.dissolvedOxygen);
		this.carbonBod=new ParameterValue(other.carbonBod);
		this.chlorophyllA=new ParameterValue(other.chlorophyllA);
	}
//------ get the state of initial values or parameters ----------------------------------------------------------
	public synchronized ParameterValue getCarbonBod(){return new ParameterValue(carbonBod);}
	public synchronized ParameterValue getDissolvedOxygen(){return new ParameterValue(dissolvedOxygen);}
	public synchronized ParameterValue getChlorophyllA(){return new ParameterValue(chlorophyllA);}

	public synchronized ParameterValue getNitrite(){
		return new ParameterValue(nitrite);
	}
	public synchronized ParameterValue getNitrate(){
		return new ParameterValue(this.nitrate);
	}
	public synchronized ParameterValue getAmmonia(){
		return new ParameterValue(this.ammonia);
	}
	public synchronized ParameterValue getOrganicNitrogen(){
		return new ParameterValue(this.organicNitrogen);
	}
	public synchronized ParameterValue getOrganicPhosphorus(){
		return new ParameterValue(this.organicPhosphorus);
	}
	public synchronized ParameterValue getInorganicPhosphorus(){
		return new ParameterValue(this.inorganicPhosphorus);
	}
//------ set the water quality parameters ----------------------------------------------------------------------
	public synchronized int setCarbonBod(String val){
		int changes=0;
		if(carbonBod.toString().compareToIgnoreCase(val)==0){return 0;}
		else{
			changes=this.carbonBod.parseValue(val);
		 	this.notifyCarbonBod();
		 	return changes;
		}
	}
	/**
	 * This variant is the one used by copyFrom and readRecords. It compares the stored HecDouble
	 * with equals, so a matching value returns 0 without any notification.
	 */
	public synchronized int setCarbonBod(HecDouble val){
		int changes=0;
		if(this.carbonBod.getValue().equals(val)){return 0;}
		else{
			changes=carbonBod.setHecValue(val);
			this.notifyCarbonBod();
			return changes;
		}
		}

		/**
		 * Same compare, store, notify order as the carbon BOD setters; the change reaches
		 * listeners through dissolvedOxygenChanged.
		 */
		public synchronized int setDissolvedOxygen(String val){
		int changes=0;
		if(this.dissolvedOxygen.toString().compareToIgnoreCase(val)==0){return 0;				 }
		else{
			changes=this.dissolvedOxygen.parseValue(val);
			this.notifyDissolvedOxygen();
			return changes;
		}
		}
		public synchronized int setDissolvedOxygen(HecDouble val){
		int changes=0;
		if(this.dissolvedOxygen.getValue().equals(val)){	return 0;}
		else{
			changes=this.dissolvedOxygen.setHecValue(val);
			this.notifyDissolvedOxygen();
			return changes;
		}
		}
		/**
		 * Chlorophyll A follows the same pattern; a differing value ends in chlorophyllAChanged on
		 * each listener.
		 */
		public synchronized int setChlorophyllA(String val){
		int changes=0;
		if(this.chlorophyllA.toString().compareToIgnoreCase(val)==0){
		 return 0;
		}
		else{
			 changes=this.chlorophyllA.parseValue(val);
			 this.notifyChlorophyllA();
			 return changes;
		}
		}
		public synchronized int setChlorophyllA(HecDouble val){
		int changes=0;
		if(this.chlorophyllA.getValue().equals(val)){
		 	return 0;				 }
		else{
			changes=this.chlorophyllA.setHecValue(val);
			this.notifyChlorophyllA();
			return changes;
		}
		}
	/**
	 * The nitrite setters feed notifyNitrite, which calls nitriteChanged. The nitrate, ammonia,
	 * organic nitrogen and both phosphorus setters below repeat this shape with their own notify
	 * method.
	 */
	public synchronized int setNitrite(String val){
		int changes=0;
		if(this.nitrite.toString().compareToIgnoreCase(val)==0){	return 0;}
		else{
			changes=this.nitrite.parseValue(val);
			this.notifyNitrite();
			return changes;
		}
	}
	public synchronized int setNitrite(HecDouble val){
		int changes=0;
		if(this.nitrite.getValue().equals(val)){	return 0;}
		else{
			changes=this.nitrite.setHecValue(val);
			this.notifyNitrite();
			return changes;
		}
	}
	public synchronized int setNitrate(String val){
		int changes=0;
		if(this.nitrate.toString().compareToIgnoreCase(val)==0){	return 0;}
		else{
			changes=this.nitrate.parseValue(val);
			this.notifyNitrate();
			return changes;
		}
	}
	public synchronized int setNitrate(HecDouble val){
		int changes=0;
		if(this.nitrate.getValue().equals(val)){	return 0;}
		else{
			changes=this.nitrate.setHecValue(val);
			this.notifyNitrate();
			return changes;
		}
	}
	public synchronized int setAmmonia(String val){
		int changes=0;
		if(this.ammonia.toString().compareToIgnoreCase(val)==0){	 return 0;			 }
		else{
			changes=this.ammonia.parseValue(val);
		 	this.notifyAmmonia();
			 return changes;
		}
	}
	public synchronized int setAmmonia(HecDouble val){
		int changes=0;
		if(this.ammonia.getValue().equals(val)){	 return 0;			 }
		else{
			changes=this.ammonia.setHecValue(val);
		 	this.notifyAmmonia();
			 return changes;
		}
	}
	public synchronized int setOrganicNitrogen(String val){
		int changes=0;
		if(this.organicNitrogen.toString().compareToIgnoreCase(val)==0){return 0;}
		else{
			changes=this.organicNitrogen.parseValue(val);
			this.notifyOrganicNitrogen();
			return changes;
		}
	}
	public synchronized int setOrganicNitrogen(HecDouble val){
		int changes=0;
		if(this.organicNitrogen.getValue().equals(val)){return 0;}
		else{
			changes=this.organicNitrogen.setHecValue(val);
			this.notifyOrganicNitrogen();
			return changes;
		}
	}
	public synchronized int setOrganicPhosphorus(String val){
		int changes=0;
		if(this.organicPhosphorus.toString().compareToIgnoreCase(val)==0){	 return 0;}
		else{
			changes=this.organicPhosphorus.parseValue(val);
			this.notifyOrganicPhosphorus();
			return changes;
		}
	}
	public synchronized int setOrganicPhosphorus(HecDouble val){
		int changes=0;
		if(this.organicPhosphorus.getValue().equals(val)){	 return 0;}
		else{
			changes=this.organicPhosphorus.setHecValue(val);
			this.notifyOrganicPhosphorus();
			return changes;
		}
	}
	public synchronized int setInorganicPhosphorus(String val){
		int changes=0;
		if(this.inorganicPhosphorus.toString().compareToIgnoreCase(val)==0){	 return 	0;			 }
		else{
			changes=this.inorganicPhosphorus.parseValue(val);
			this.notifyInorganicPhosphorus();
			return changes;
		}
	}
	public synchronized int setInorganicPhosphorus(HecDouble val){
		int changes=0;
		if(this.inorganicPhosphorus.getValue().equals(val)){	 return 0;			 }
		else{
			changes=inorganicPhosphorus.setHecValue(val);
			this.notifyInorganicPhosphorus();
			return changes;
		}
	}
	 /**
	  * Each concentration yields at most one error: a "not defined" code, or a separate status
	  * code when it is defined but checkStatus is nonzero. The count therefore ranges from 0 to 9.
	  * For example, undefined nitrite plus an ammonia status of 1 gives codes 44266 and 44253 and
	  * a result of 2.
	  */
	 @Override
	 public int validate(){
		 int count=0;
		 // The only message argument is the subbasin name, so every error names the element it
		 // belongs to.
		 Object []args=new Object[1];
		 args[0]=getSubbasin().getName();
		 if(!this.nitrite.isDefined()){
		    ErrorProcessor.notifyError(44266,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
		 }else if(this.nitrite.checkStatus()!=0){
			ErrorProcessor.notifyError(44267,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
		 }
		 if(!this.nitrate.isDefined()){
		    ErrorProcessor.notifyError(44250,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(this.nitrate.checkStatus()!=0){
		ErrorProcessor.notifyError(44251,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 if(!this.ammonia.isDefined()){
		    ErrorProcessor.notifyError(44252,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	  	}else if(this.ammonia.checkStatus()!=0){
		ErrorProcessor.notifyError(44253,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	  	}
		 if(!this.organicNitrogen.isDefined()){
		    ErrorProcessor.notifyError(44254,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(organicNitrogen.checkStatus()!=0){
		ErrorProcessor.notifyError(44255,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 if(!this.inorganicPhosphorus.isDefined()){
		    ErrorProcessor.notifyError(44256,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(this.inorganicPhosphorus.checkStatus()!=0){
		ErrorProcessor.notifyError(44257,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 if(!this.organicPhosphorus.isDefined()){
		    ErrorProcessor.notifyError(44258,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(this.organicPhosphorus.checkStatus()!=0){
		ErrorProcessor.notifyError(44259,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 if(!this.carbonBod.isDefined()){
		    ErrorProcessor.notifyError(44260,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(this.carbonBod.checkStatus()!=0){
		ErrorProcessor.notifyError(44261,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 if(!this.chlorophyllA.isDefined()){
		    ErrorProcessor.notifyError(44262,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(this.chlorophyllA.checkStatus()!=0){
		ErrorProcessor.notifyError(44263,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 if(!this.dissolvedOxygen.isDefined()){
		    ErrorProcessor.notifyError(44264,args,
	 ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}else if(this.dissolvedOxygen.checkStatus()!=0){
		ErrorProcessor.notifyError(44265,args,
	ErrorLevel.ERROR,ErrorDestination.DISPLAYLIST);
			count++;
	 	}
		 return count;
	 }
	 /**
	  * The values are written with no validity check; an undefined concentration is used as
	  * whatever value() gives. With 24 time steps numberValues is 25, so each of the nine series
	  * gets 25 copies of its concentration.
	  */
	 @Override
	 public int apply(){
		 int changes=0, numberValues = 0;
		 BasinElement2 basin = getSubbasin();
		 numberValues = getProject().getTimeSteps() + 1;
		 DiversionWaterQualityControl table = basin.getWaterQualityParameters();
		 // A new array is made for each series, so no two series are handed the same array object.
		 double []values=new double[numberValues];
		 Arrays.fill(values,nitrite.getValue().value());
		 table.getSeries(AquaticSpeciesType.NO2).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,nitrate.getValue().value());
		 table.getSeries(AquaticSpeciesType.NO3).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,ammonia.getValue().value());
		 table.getSeries(AquaticSpeciesType.NH4).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,organicNitrogen.getValue().value());
		 table.getSeries(AquaticSpeciesType.ORGANIC_NITROGEN).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,inorganicPhosphorus.getValue().value());
		 table.getSeries(AquaticSpeciesType.INORGANIC_PHOSPHORUS).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,organicPhosphorus.getValue().value());
		 table.getSeries(AquaticSpeciesType.ORGANIC_PHOSPHORUS).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,carbonBod.getValue().value());
		 table.getSeries(AquaticSpeciesType.CBOD).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,chlorophyllA.getValue().value());
		 table.getSeries(AquaticSpeciesType.CHLOROPHYLL_A).setValues(values);

		 values=new double[numberValues];
		 Arrays.fill(values,dissolvedOxygen.getValue().value());
		 table.getSeries(AquaticSpeciesType.DISSOLVED_OXYGEN).setValues(values);

		 // Writing happens once, after all nine series have been set, using the subbasin's unit
		 // system.
		 table.writeToDss(basin.getUnitSystem());
		// apply always returns 0.
		return changes;
	 }

	/**
	 * copyFrom checks this value before casting another component to this class, and printReport
	 * prints it.
	 */
	@Override
	public SubbasinQualityMethod getQualityMethod(){
		return SubbasinQualityMethod.UNIFORM;
	}

	/**
	 * Applies the same precision to all nine concentrations; printReport is not affected because
	 * it formats with an explicit 2.
	 */
	@Override
	public void setPrecision(int prec){
	nitrite.setPrecision(prec);
	this.nitrate.setPrecision(prec);
	this.ammonia.setPrecision(prec);
	this.organicNitrogen.setPrecision(prec);
	this.inorganicPhosphorus.setPrecision(prec);
	this.organicPhosphorus.setPrecision(prec);
	this.carbonBod.setPrecision(prec);
	this.chlorophyllA.setPrecision(prec);
	this.dissolvedOxygen.setPrecision(prec);
	}

	/**
	 * Only a component reporting UNIFORM is copied; any other method is ignored without error.
	 * Values go through the HecDouble setters, so only the concentrations that differ are changed
	 * and notified.
	 */
	@Override
	public void copyFrom(WaterQualityComponent inval){
		if(inval.getQualityMethod().equals(SubbasinQualityMethod.UNIFORM)){
		UniformWaterQuality2 temp=(UniformWaterQuality2)inval;
		 this.setNitrite(temp.getNitrite().getValue());
		 this.setNitrate(temp.getNitrate().getValue());
		 this.setAmmonia(temp.getAmmonia().getValue());
		 this.setOrganicNitrogen(temp.getOrganicNitrogen().getValue());
		 this.setInorganicPhosphorus(temp.getInorganicPhosphorus().getValue());
		 this.setOrganicPhosphorus(temp.getOrganicPhosphorus().getValue());
		 this.setCarbonBod(temp.getCarbonBod().getValue());
		 this.setChlorophyllA(temp.getChlorophyllA().getValue());
		 this.setDissolvedOxygen(temp.getDissolvedOxygen().getValue());
		}
	 }

	/**
	 * A blank line comes first, then one line for each defined concentration, formatted to 2
	 * places. Undefined concentrations are left out entirely, so an all-undefined component prints
	 * only the header and the end marker.
	 */
	@Override
	public synchronized void printReport(PrintWriter out){
	out.println();
	out.println("     Water Quality: "+this.getQualityMethod().toString());
	if(nitrite.isDefined()){out.println("     Nitrite Concentration: "+nitrite.format(2));}
	if(this.nitrate.isDefined()){out.println("     Nitrate Concentration: "+nitrate.format(2));}
	if(this.ammonia.isDefined()){out.println("     Ammonia Concentration: "+ammonia.format(2));}
	if(this.organicNitrogen.isDefined()){out.println("     Organic Nitrogen Concentration: "+organicNitrogen.format(2));}
	if(this.inorganicPhosphorus.isDefined()){out.println("     Inorganic Phosphorus Concentration: "+inorganicPhosphorus.format(2));}
	if(this.organicPhosphorus.isDefined()){out.println("     Organic Phosphorus Concentration: "+organicPhosphorus.format(2));}
	if(this.carbonBod.isDefined()){out.println("     Carbon BOD Concentration: "+carbonBod.format(2));}
	if(this.chlorophyllA.isDefined()){out.println("     Chlorophyll A Concentration: "+chlorophyllA.format(2));	}
	if(this.dissolvedOxygen.isDefined()){out.println("     Dissolved Oxygen Concentration: "+dissolvedOxygen.format(2));	}
	out.println("     End Water Quality:");
	}

		/**
		 * One scratch ParameterValue with precision 2 is reused for every record. Keys are matched
		 * ignoring case, and each matched record is marked used. Unrecognized keys are left unused
		 * for other readers. Scanning stops at the first unused EndWaterQuality record, or at the
		 * end of the list if there is none.
		 */
		@Override
		public void readRecords(List vals){
		 ParameterValue value=new ParameterValue();
		 int prec=2;
		 value.setPrecision(prec);
			int num=vals.size();
			for(int i=0;i<num;i++){
		 	PropertyRecord rec=(PropertyRecord)vals.get(i);
				// A record already marked used is skipped, even an EndWaterQuality record; in that
				// case scanning goes on past it.
				if(rec.used){continue;}
				if(rec.key.equalsIgnoreCase("NitriteConcentration")){
				 rec.used=true;
				 // The parsed value is handed to the HecDouble setter, so a key that repeats the
				 // current value causes no notification.
				 value.parseValue(rec.value);
				 setNitrite(value.getValue());
				}
				else if(rec.key.equalsIgnoreCase("NitrateConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setNitrate(value.getValue());
				 }
				 else if(rec.key.equalsIgnoreCase("AmmoniaConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setAmmonia(value.getValue());
				 }
				 else if(rec.key.equalsIgnoreCase("OrganicNitrogenConcentration")){
			  	 rec.used=true;
				 value.parseValue(rec.value);
				 setOrganicNitrogen(value.getValue());
				 }
				 else if(rec.key.equalsIgnoreCase("InorganicPhosphorusConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setInorganicPhosphorus(value.getValue());
				 }
				 else if(rec.key.equalsIgnoreCase("OrganicPhosphorusConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setOrganicPhosphorus(value.getValue());
				 }
				 else if(rec.key.equalsIgnoreCase("CarbonBODConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setCarbonBod(value.getValue());	 }
				 else if(rec.key.equalsIgnoreCase("ChlorophyllAConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setChlorophyllA(value.getValue());	 }
				 else if(rec.key.equalsIgnoreCase("DissolvedOxygenConcentration")){
				 rec.used=true;
				 value.parseValue(rec.value);
				 setDissolvedOxygen(value.getValue());	 }
				 else if(rec.key.equalsIgnoreCase("EndWaterQuality")){
					rec.used=true;
					break;
				 }
			}
		}

	// Collects the registered listeners that follow the uniform parameters
	private List getNodeList(){
			 // The copy is taken while holding the listeners lock, and the callbacks run on that
			 // copy. Observers can therefore be added or removed during a notification without
			 // disturbing the loop. Only WaterQualityListener3 instances are kept; plain
			 // WaterQualityObserver entries are left out.
			 List list=new ArrayList();
			 synchronized(listeners){
			 Iterator marker=listeners.iterator();
			 while(marker.hasNext()){
					Object tag=marker.next();	if(tag instanceof WaterQualityListener3){
					list.add((WaterQualityListener3)tag);}
			 }
			}
			 return list;
	}
	 /**
	  * notifyChildren runs before any listener callback. A single new ParameterValue is then built
	  * and the same instance is passed to every listener.
	  */
	 protected void notifyNitrite(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(nitrite);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.nitriteChanged(value);}
	 }
	 /**
	  * Same order for nitrate: children first, then nitrateChanged on the snapshot of listeners.
	  */
	 protected void notifyNitrate(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(nitrate);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){
				node=(WaterQualityListener3)marker.next();
				node.nitrateChanged(value);
			}
	 }
	 protected void notifyAmmonia(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(ammonia);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.ammoniaChanged(value);}
	 }
	 protected void notifyOrganicNitrogen(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(organicNitrogen);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.organicNitrogenChanged(value);}
	 }
	 /**
	  * The phosphorus, carbon BOD and dissolved oxygen notifiers below follow the same order, each
	  * calling its own callback.
	  */
	 protected void notifyInorganicPhosphorus(){
		 super.notifyChildren();
		ParameterValue value=new ParameterValue(inorganicPhosphorus);
		 List list=this.getNodeList();
		 Iterator marker=list.iterator();
		 WaterQualityListener3 node=null;
		 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.inorganicPhosphorusChanged(value);}
	 }
	 protected void notifyOrganicPhosphorus(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(organicPhosphorus);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.organicPhosphorusChanged(value);}
	 }
	 protected void notifyCarbonBod(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(carbonBod);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.carbonBodChanged(value);}
	 }
	 protected void notifyDissolvedOxygen(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(dissolvedOxygen);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.dissolvedOxygenChanged(value);}
	 }
	 /**
	  * Last of the nine notifiers; reached from both chlorophyll A setters and from copyFrom or
	  * readRecords when chlorophyll A changes.
	  */
	 protected void notifyChlorophyllA(){
			 super.notifyChildren();
			ParameterValue value=new ParameterValue(chlorophyllA);
			 List list=this.getNodeList();
			 Iterator marker=list.iterator();
			 WaterQualityListener3 node=null;
			 while(marker.hasNext()){node=(WaterQualityListener3)marker.next();node.chlorophyllAChanged(value);}
	 }
}
