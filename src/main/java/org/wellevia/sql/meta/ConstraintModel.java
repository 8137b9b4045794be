/*
 * Holds a constraint's metadata record and its column list by reference. The name and type come
 * from the NAME and TYPE fields, or are null when those are missing.
 */
package org.wellevia.sql.meta;

import java.util.List;

import org.wellevia.sql.SQLRecord;

/**
 * A table constraint: its record (NAME, TYPE, TABLE_NAME, RULE, ...) and its ColumnModels.
 */
public class ConstraintModel
	implements SQLMetaModel
{
	private SQLRecord m_record;
	/**
	 * ConstraintDDLTest puts ColumnModels here, and ConstraintDDL.setModel turns them into
	 * ColumnDDLs.
	 */
	private List m_columns;

	public SQLRecord getRecord() {
		return m_record;
	}

	public void setRecord(SQLRecord record) {
		m_record = record;
	}

	public List getColumns() {
		return m_columns;
	}

	public void setColumns(List columns) {
		m_columns = columns;
	}

	public String getName() {
		return m_record.getString("NAME");
	}

	public String getType() {
		return m_record.getString("TYPE");
	}
}
