package edu.uiuc.ncsa.swamp.test;

import edu.uiuc.ncsa.swamp.api.PackageThing;
import edu.uiuc.ncsa.swamp.api.PackageVersion;
import edu.uiuc.ncsa.swamp.api.ResultSet;
import org.junit.Assert;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

/**
 * Paths of the handlers that the first commit's tests leave unchecked.
 */
public class HandlerTest extends AbstractAPITest {
    @Test
    public void uploadSendsArchiveAndBuildSettings() throws Exception {
        PackageThing pkg = getPackageH().create("archive package", "with an archive");
        File archive = File.createTempFile("archive", ".tar.gz");
        archive.deleteOnExit();
        byte[] bytes = {31, -117, 8, 0, 42};
        Files.write(archive.toPath(), bytes);
        PackageVersion pv = getPackageVersionH().upload(pkg, 1.5f, archive, true, "build", "-j2", "cmake");
        // Reads the raw stored fields, so the checks see service names such as build_needed, not
        // caller names.
        ResultSet stored = getPackageVersionH().readResource(pv.getIdentifier());
        Assert.assertArrayEquals(bytes, Base64.getDecoder().decode(stored.get("archive")));
        Assert.assertEquals(pkg.getPackageUUID(), stored.get("package_uuid"));
        Assert.assertEquals("true", stored.get("build_needed"));
        Assert.assertEquals("cmake", stored.get("build_system"));
    }

    @Test
    public void deleteOfUnknownPackageIsFalse() {
        PackageThing pkg = new PackageThing();
        // The service has no such key, so DELETE gets 404 and delete returns false rather than
        // throwing.
        pkg.setPackageUUID("no-such-package");
        Assert.assertFalse(getPackageH().delete(pkg));
    }
}
