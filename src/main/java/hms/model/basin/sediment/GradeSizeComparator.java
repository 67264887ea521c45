/*
 * Orders grades by maximum size for CustomGradeScale's sort.
 */
package hms.model.basin.sediment;

import java.util.Comparator;

class GradeSizeComparator implements Comparator
{
	final CustomGradeScale owner;

GradeSizeComparator(CustomGradeScale grade)
{
	super();
	owner = grade;
}

public int compareGradeSize(HydraulicState gradeA, HydraulicState gradeB)
{
  double difference = gradeA.getMaximumSize().getValue2() - gradeB.getMaximumSize().getValue2();

  // Only the sign of the difference is kept, so equal maxima compare as 0 and the stable sort
  // keeps their order.
  return (int)Math.signum(difference);
}

@Override
public int compare(Object o1, Object o2)
{
	return compareGradeSize((HydraulicState)o1, (HydraulicState)o2);
}
}
