/*
 * Base for FileTrashScanner path filters; matchFilter passes normalized paths to accept.
 */
package com.duapps.antivirus.trash.scan;

import java.io.File;

abstract class PathFilter {
	final FileTrashScanner scanner;

	PathFilter(FileTrashScanner scanner) {
		this.scanner = scanner;
	}

	abstract boolean accept(File path);
}
