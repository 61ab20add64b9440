/*
 * Accepts .apk paths not under an excluded directory of the scanner's current root, handing each
 * one to the scanner to record.
 */
package com.duapps.antivirus.trash.scan;

import java.io.File;

final class ApkPathFilter extends PathFilter {
	final FileTrashScanner fileScanner;

	ApkPathFilter(FileTrashScanner scanner) {
		super(scanner);
		this.fileScanner = scanner;
	}

	@Override
	boolean accept(File path) {
		boolean accepted = false;
		final String absolutePath = path.getAbsolutePath();
		if (absolutePath.endsWith(".apk")) {
			boolean exclude = false;
			for (String dir : FileTrashScanner.EXCLUDED_DIRS) {
				File file = new File(this.fileScanner.currentRoot,
						dir);
				if (absolutePath.startsWith(file.getAbsolutePath())) {
					exclude = true;
					break;
				}
			}
			if (!exclude) {
				this.fileScanner.addInstalledApk(absolutePath);
				// Returns true even if addInstalledApk records nothing, so matchFilter still makes
				// this the active filter.
				return true;
			}
		}
		return accepted;
	}
}
