/*
 * Common contract for DDL builders: a metadata model that renders its own statement for the chosen
 * action.
 */
package org.wellevia.squeler.ddl;

import org.wellevia.sql.meta.SQLMetaModel;

public interface DDLDefinition
	extends SQLMetaModel
{
	/**
	 * CodeDDL, ConstraintDDL and TableDDL treat any other value, including the unset 0, as CREATE.
	 */
	public static final int	CREATE		= 1;
	public static final int	UPDATE		= 3;
	public static final int DELETE		= 4;

	public StringBuffer getStatement()
		throws SquelerDDLException
	;
	public boolean isReplaceable();
	public boolean isQualified();
	public int getAction();
	public void setAction(int action);
	public void setModel(SQLMetaModel model);
	
	public String toString();
}
