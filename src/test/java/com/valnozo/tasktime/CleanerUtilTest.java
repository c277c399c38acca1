/*
 * Checks CleanerUtil.convertStorage: units step by 1024, one decimal is kept up to 100 in the unit
 * and dropped above it.
 */
package com.valnozo.tasktime;

import static org.junit.Assert.assertEquals;

import com.valnozo.tasktime.utils.CleanerUtil;

import org.junit.Test;

import java.util.Locale;

public class CleanerUtilTest {
	@Test
	public void sizesReadInTheirUnitWithNoDecimalAbove100() {
		// The US locale makes the decimal separator a dot.
		Locale.setDefault(Locale.US);
		assertEquals("512 B", CleanerUtil.convertStorage(512));
		assertEquals("1.5 KB", CleanerUtil.convertStorage(1536));
		assertEquals("150 KB", CleanerUtil.convertStorage(150 * 1024));
		assertEquals("100.0 MB", CleanerUtil.convertStorage(100L * 1024 * 1024));
		// 157286400 is 150 * 1024 * 1024, so past 100 MB the decimal goes.
		assertEquals("150 MB", CleanerUtil.convertStorage(157286400));
		assertEquals("2.5 GB", CleanerUtil.convertStorage(5L * 512 * 1024 * 1024));
	}
}
