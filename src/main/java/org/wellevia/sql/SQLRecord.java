package org.wellevia.sql;

/**
 * One row of named, typed values, laid out like a row of java.sql.DatabaseMetaData.
 */
public class SQLRecord {

	private String[] m_names;
	private Class[] m_types;
	private Object[] m_values;

	public SQLRecord(int columnCount) {
		m_names = new String[columnCount];
		m_types = new Class[columnCount];
		m_values = new Object[columnCount];
	}

	public void setColumn(int index, String name, Class type, Object value) {
		m_names[index] = name;
		m_types[index] = type;
		m_values[index] = value;
	}

	public void setColumn(int index, String name, Class type) {
		setColumn(index, name, type, null);
	}

	/**
	 * Renames the column at the index; its type and value stay.
	 */
	public void setColumn(int index, String name) {
		m_names[index] = name;
	}

	/**
	 * @return the index of the named column, -1 when the record lacks it
	 */
	public int getIndex(String name) {
		for (int i = 0; i < m_names.length; i++) {
			if (m_names[i] != null && m_names[i].equals(name))
				return i;
		}
		return -1;
	}

	/**
	 * @return the value as text, null when it is null or the record lacks the name
	 */
	public String getString(String name) {
		int idx = getIndex(name);
		if (idx == -1 || m_values[idx] == null)
			return null;
		return m_values[idx].toString();
	}

	public void setValue(String name, Object value) {
		m_values[getIndex(name)] = value;
	}
}
