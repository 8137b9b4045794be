/*
 * Lets DDL builders that keep an ordered column list take ColumnDDL entries.
 */
package org.wellevia.squeler.ddl;

import java.util.List;

public interface ColumnRelation {
	List getColumns();
	void setColumns(List columns);
	public void addColumn(ColumnDDL column);
}
