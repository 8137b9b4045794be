/*
 * Keeps a column's metadata record by reference and reads COLUMN_NAME and TABLE_NAME from it.
 * setTableName writes into that same shared record, and the getters return null for a missing
 * name.
 */
package org.wellevia.sql.meta;

import org.wellevia.sql.SQLRecord;

/**
 * A column: its record (TABLE_NAME, COLUMN_NAME, TYPE_NAME, COLUMN_SIZE, DECIMAL_DIGITS, NULLABLE,
 * COLUMN_DEF, ...).
 */
public class ColumnModel
	implements SQLMetaModel
{
	private SQLRecord m_record;

	public SQLRecord getRecord() {
		return m_record;
	}

	public void setRecord(SQLRecord record) {
		m_record = record;
	}

	public String getName() {
		return m_record.getString("COLUMN_NAME");
	}

	public String getTableName() {
		return m_record.getString("TABLE_NAME");
	}

	public void setTableName(String tableName) {
		m_record.setValue("TABLE_NAME", tableName);
	}
}
