package org.wellevia.squeler.ddl;

import java.sql.DatabaseMetaData;

import org.wellevia.sql.SQLRecord;
import org.wellevia.sql.meta.ColumnModel;

/**
 * A column's definition inside CREATE TABLE, built from the column's record.
 */
public class ColumnDDL
	extends ColumnModel
{
	public ColumnDDL(ColumnModel model) {
		setRecord(model.getRecord());
	}

	/**
	 * Writes COLUMN_NAME TYPE_NAME, then (COLUMN_SIZE) or (COLUMN_SIZE,DECIMAL_DIGITS), DEFAULT
	 * COLUMN_DEF and NOT NULL where the record holds them. Example: "PRICE DECIMAL(10,2) NOT NULL".
	 *
	 * @param   tableType	the type of the table the column belongs to
	 * @param   action		the table's action
	 */
	public StringBuffer getStatement(String tableType, int action)
		throws SquelerDDLException
	{
		SQLRecord record = getRecord();
		StringBuffer sb = new StringBuffer();
		sb.append(getName()).append(" ").append(record.getString("TYPE_NAME"));
		if (record.getString("COLUMN_SIZE") != null) {
			sb.append("(").append(record.getString("COLUMN_SIZE"));
			if (record.getString("DECIMAL_DIGITS") != null)
				sb.append(",").append(record.getString("DECIMAL_DIGITS"));
			sb.append(")");
		}
		if (record.getString("COLUMN_DEF") != null)
			sb.append(" DEFAULT ").append(record.getString("COLUMN_DEF"));
		if (String.valueOf(DatabaseMetaData.columnNoNulls).equals(record.getString("NULLABLE")))
			sb.append(" NOT NULL");
		return sb;
	}
}
