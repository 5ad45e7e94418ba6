/*
 * Only the Reader constructor is exposed, so the separator and quoting stay at opencsv's defaults.
 */
package com.calmelia.wc2k14;

import java.io.Reader;

/**
 * Reads the bundled CSV files; parsing is opencsv's.
 */
public class CSVReader extends au.com.bytecode.opencsv.CSVReader {

	public CSVReader(Reader reader) {
		super(reader);
	}
}
