package t3.utils.jar;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Objects;
import java.util.jar.Attributes;
import java.util.jar.JarFile;

/**
 * Reads the metadata of an app from the manifest of the jar its classes come from.
 */
public final class JarReader {

	/** @throws IOException when owner is from no jar, or its manifest lacks either attribute */
	public static Metadata getManifestMetadata(Class<?> owner) throws IOException {
		// A class not loaded from a jar fails here, for example one from a classes folder.
		try (JarFile jar = new JarFile(new File(owner.getProtectionDomain().getCodeSource().getLocation().toURI()))) {
			Attributes attributes = jar.getManifest().getMainAttributes();
			Metadata metadata = new Metadata();
			metadata.setSoftwareId(Integer.parseInt(attributes.getValue("Software-Id").trim()));
			metadata.setLongVersionNumber(Objects.requireNonNull(attributes.getValue("Implementation-Version")));
			return metadata;
		} catch (URISyntaxException | RuntimeException e) {
			// Also reached for a missing manifest, a missing attribute or a non-numeric
			// Software-Id, so callers handle only IOException.
			throw new IOException("No Software-Id and Implementation-Version in the jar of " + owner.getName(), e);
		}
	}
}
