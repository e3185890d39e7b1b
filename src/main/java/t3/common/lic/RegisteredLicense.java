package t3.common.lic;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/**
 * A bought licence, with the notes it was issued with and the day it is valid until.
 */
public class RegisteredLicense {
	private final String notesField;
	private final LocalDate validUntil;

	public RegisteredLicense(String notesField, LocalDate validUntil) {
		this.notesField = notesField;
		this.validUntil = validUntil;
	}

	public String getNotesField() {
		return notesField;
	}

	public LocalDate getValidUntil() {
		return validUntil;
	}

	/** ISO dates, e.g. 2027-01-31. */
	public DateTimeFormatter getDateFormatter() {
		// The shared, immutable constant, so callers may keep it and use it from any thread.
		return DateTimeFormatter.ISO_LOCAL_DATE;
	}
}
