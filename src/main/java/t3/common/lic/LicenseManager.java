package t3.common.lic;

/**
 * Holds the app's licence status: unlicensed until the app's licensing code sets another.
 */
public final class LicenseManager {
	private static final LicenseManager INSTANCE = new LicenseManager();
	/**
	 * Volatile so a status set on one thread is seen at once by readers on others.
	 */
	private volatile LicenseStatus licenseStatus = new LicenseStatus(LicenseStatus.LicenseTypes.NONE, null);

	public static LicenseManager getInstance() {
		return INSTANCE;
	}

	public LicenseStatus getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(LicenseStatus licenseStatus) {
		this.licenseStatus = licenseStatus;
	}
}
