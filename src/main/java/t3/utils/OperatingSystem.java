package t3.utils;

/**
 * Tells which operating system the JVM runs on, from the os.name property.
 */
public final class OperatingSystem {
	/**
	 * Read once, at class load; without the property none of the checks is true.
	 */
	private static final String NAME = System.getProperty("os.name", "").toLowerCase();

	public static boolean isMac() {
		return NAME.startsWith("mac");
	}

	public static boolean isLinux() {
		return NAME.startsWith("linux");
	}

	public static boolean isWindows() {
		return NAME.startsWith("windows");
	}
}
