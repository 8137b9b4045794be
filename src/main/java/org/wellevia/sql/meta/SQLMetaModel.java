package org.wellevia.sql.meta;

import org.wellevia.sql.SQLRecord;

/**
 * A metadata model that holds one row of named, typed values.
 */
public interface SQLMetaModel {
	public SQLRecord getRecord();
}
