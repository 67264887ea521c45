// Stand-in for an outside data library: looks up records of a file.
package hec.heclib.dss;

public class HecDSSDataAttributes extends HecDataManager
{
}
