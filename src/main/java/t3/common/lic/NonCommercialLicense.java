package t3.common.lic;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * A free licence for non-commercial use, counted from the day it was first used.
 */
public class NonCommercialLicense {
	private final LocalDate firstUsed;

	public NonCommercialLicense(LocalDate firstUsed) {
		this.firstUsed = firstUsed;
	}

	/** Calendar days since the licence was first used. */
	public long getDaysUsed() {
		// Zero on the first day, ten for ten days ago; a future firstUsed gives a negative count.
		return ChronoUnit.DAYS.between(firstUsed, LocalDate.now());
	}
}
