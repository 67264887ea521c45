/*
 * No-op base listener; CustomGradeScale calls onGradeAdded for every grade it adds.
 */
package hms.model.basin.sediment;

public class GradeListener
{
public GradeListener()
{
	super();
}

public void onGradeAdded(HydraulicState newGrade)
{
}
}
