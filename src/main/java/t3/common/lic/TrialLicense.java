package t3.common.lic;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * A trial that runs until its expiry date.
 */
public class TrialLicense {
	private final LocalDate expiry;

	public TrialLicense(LocalDate expiry) {
		this.expiry = expiry;
	}

	/** Calendar days from today to the expiry date. */
	public long getDaysRemaining() {
		// Zero on the expiry day and negative after it; expiry in 12 days gives 12.
		return ChronoUnit.DAYS.between(LocalDate.now(), expiry);
	}
}
