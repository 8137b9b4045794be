/*
 * Holds a procedure's metadata record by reference, and CodeDDL.setModel accepts it.
 */
package org.wellevia.sql.meta;

import org.wellevia.sql.SQLRecord;

/**
 * A stored procedure: its record (PROCEDURE_NAME, ...).
 */
public class ProcedureModel
	implements SQLMetaModel
{
	private SQLRecord m_record;

	public SQLRecord getRecord() {
		return m_record;
	}

	public void setRecord(SQLRecord record) {
		m_record = record;
	}
}
