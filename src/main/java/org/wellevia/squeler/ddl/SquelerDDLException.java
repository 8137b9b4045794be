/*
 * Carries a DDL error message whose "{type}" and "{name}" placeholders are filled from the failing
 * object's type and name when the message is read.
 */
package org.wellevia.squeler.ddl;

public class SquelerDDLException extends Exception {

	private String m_objectType;
	private String m_objectName;
	
	public SquelerDDLException(String objectType, String objectName, String message) {
		super(message);
		m_objectType = objectType;
		m_objectName = objectName;
	}

	public String getMessage() {
		String message = super.getMessage();
		// Example: "{type} {name} has no columns" with TABLE and T1 gives "TABLE T1 has no
		// columns".
		message = replaceString(m_objectType, "{type}", message);
		return replaceString(m_objectName, "{name}", message);
	}

	public String getLocalizedMessage() {
		return getMessage();
	}
	
	public String getObjectName() {
		return m_objectName;
	}

	public String getObjectType() {
		return m_objectType;
	}

	/**
	 * Only the first occurrence is replaced, and a null value leaves the placeholder as it is.
	 */
	private final String replaceString(String value, String indicator, String message) {
		if (value == null || indicator == null)
			return message;
		StringBuffer sb = new StringBuffer(message.length());
		int idx = message.indexOf(indicator);
		int length = indicator.length();
		if (idx == -1)
			return message;
		sb.append(message.substring(0,idx));
		sb.append(value);
		sb.append(message.substring(idx + length));
		return sb.toString();
	}

}
