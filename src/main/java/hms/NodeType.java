package hms;

/**
 * The node types of the project tree, under the names the tree tasks use; each is a ChangeFlags
 * value.
 */
public final class NodeType
{
	public static final ChangeFlags FORECAST = ChangeFlags.FORECAST;
	public static final ChangeFlags OPT_PARAMETER = ChangeFlags.OPT_PARAMETER;
	public static final ChangeFlags OPT_TRIAL = ChangeFlags.OPT_TRIAL;
	public static final ChangeFlags UNCERTAINTY = ChangeFlags.UNCERTAINTY;

	private NodeType()
	{
	}
}
