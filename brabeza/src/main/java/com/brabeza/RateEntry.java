package com.brabeza;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;

import net.sf.mpxj.Rate;
import net.sf.mpxj.TimeUnit;

/**
 * Shows a rate as the amount in the given number format, a slash, and the unit label in the
 * project locale. Instances are shared.
 */
public class RateEntry {

	private double amount;
	private DurationUnit unitFormat;
	private NumberFormat format = null;
	private ProjectContext projectFile;
	/**
	 * Shared by all projects; entries are only added, never removed, and access is not
	 * synchronized.
	 */
	private static LinkedList<RateEntry> cache;

	static {
		cache = new LinkedList<RateEntry>();
	}

	private RateEntry(double amount,
	                  TimeUnit unit,
	                  NumberFormat format,
	                  ProjectContext projectFile) {

		this.amount = amount;
		this.unitFormat = DurationUnit.getInstance(unit);
		this.format = format;
		this.projectFile = projectFile;
	}

	/**
	 * Obtain a shared instance of this class mapped to the supplied properties.
	 *
	 * @param value value
	 * @param format number format
	 * @param projectFile project file reference
	 * @return RateEntry instance
	 */
	static RateEntry obtain(Rate value,
	                        NumberFormat format,
	                        ProjectContext projectFile) {

		RateEntry retval = null;
		boolean found = false;
		Iterator<RateEntry> rateEntries;
		RateEntry tempEntry;

		// A missing rate is treated as zero per day.
		if (value == null) {
			value = new Rate(0.0, TimeUnit.DAYS);
		}

		// The project is not part of the key, so a shared entry labels its unit in the locale of
		// the project that created it.
		for (rateEntries = cache.iterator();
		     rateEntries.hasNext() && found == false;) {

			tempEntry = rateEntries.next();

			found = tempEntry.matches(value.getAmount(), value.getUnits(),
			                          format);

			if (found == true)
				retval = tempEntry;

		}

		if (found == false) {
			tempEntry = new RateEntry(value.getAmount(), value.getUnits(),
			                          format, projectFile);
			cache.add(tempEntry);
			retval = tempEntry;
		}
		return (retval);

	}

	/**
	 * Verify if the parameter values match this instance.
         *
	 * @param amount amount
	 * @param unitFormat duration unit
	 * @param format number format
	 * @return true if parameter values match this instance, false otherwise
	 */
	private boolean matches(double amount,
	                        TimeUnit unitFormat,
	                        NumberFormat format) {

		// Amounts must be exactly equal, and format must not be null.
		return (amount == this.amount
		        && unitFormat.getValue() == this.unitFormat.getValue()
		        && format.equals(this.format));

	}

	public String toString() {

		Locale locale = projectFile.getLocale();
		StringBuffer buffer = new StringBuffer(format.format(amount));
		buffer.append("/");
		buffer.append(DurationUnit.getLabel(unitFormat, locale));

		return (buffer.toString());

	}

}
