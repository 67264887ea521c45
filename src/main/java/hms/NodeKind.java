package hms;

/**
 * The node kinds of the project tree, under the names the tree tasks use; each is a ChangeFlags
 * value.
 */
public final class NodeKind
{
	public static final ChangeFlags DATA_ITEM = ChangeFlags.DATA;

	private NodeKind()
	{
	}
}
