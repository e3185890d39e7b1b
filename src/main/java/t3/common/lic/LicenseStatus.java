/*
 * Keeps a licence type beside a licence object of any class; each typed getter hands the object
 * back only when it is of the asked class.
 */
package t3.common.lic;

/**
 * The type of licence the app runs under, with the licence of that type.
 */
public class LicenseStatus {
	public enum LicenseTypes {
		NONE, TRIAL, NON_COMMERCIAL, REGISTERED
	}

	private final LicenseTypes licenseType;
	private final Object license;

	public LicenseStatus(LicenseTypes licenseType, Object license) {
		this.licenseType = licenseType;
		this.license = license;
	}

	public LicenseTypes getLicenseType() {
		return licenseType;
	}

	/**
	 * A null licence, or one of another class, gives null, whatever the type says.
	 */
	private <T> T getLicense(Class<T> type) {
		return type.isInstance(license) ? type.cast(license) : null;
	}

	public TrialLicense getTrialLicense() {
		return getLicense(TrialLicense.class);
	}

	public NonCommercialLicense getNonCommercialLicense() {
		return getLicense(NonCommercialLicense.class);
	}

	public RegisteredLicense getRegisteredLicense() {
		return getLicense(RegisteredLicense.class);
	}
}
