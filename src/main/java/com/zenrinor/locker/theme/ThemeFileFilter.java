/*
 * Accepts entries whose final name component starts with com.zenrinor.theme.
 */
package com.zenrinor.locker.theme;

import java.io.File;
import java.io.FilenameFilter;

final class ThemeFileFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) {
		return new File(name).getName().startsWith("com.zenrinor.theme");
	}
}
