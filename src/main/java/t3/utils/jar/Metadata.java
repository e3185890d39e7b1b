package t3.utils.jar;

/**
 * The software id and version of an app, as its jar's manifest gives them.
 */
public class Metadata {
	/**
	 * Set by JarReader through the setters; until then the id is 0 and the version null.
	 */
	private int softwareId;
	private String longVersionNumber;

	public int getSoftwareId() {
		return softwareId;
	}

	public void setSoftwareId(int softwareId) {
		this.softwareId = softwareId;
	}

	public String getLongVersionNumber() {
		return longVersionNumber;
	}

	public void setLongVersionNumber(String longVersionNumber) {
		this.longVersionNumber = longVersionNumber;
	}
}
