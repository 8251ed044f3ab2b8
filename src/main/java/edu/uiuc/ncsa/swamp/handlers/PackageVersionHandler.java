/*
 * Creates package versions: upload turns the package's UUID, version, build flag, build settings
 * and archive into caller-named properties. The inherited create maps these to service names
 * (packageUUID to package_uuid and so on) before posting them under a fresh package_version_uuid.
 */
package edu.uiuc.ncsa.swamp.handlers;

import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import edu.uiuc.ncsa.swamp.api.PackageThing;
import edu.uiuc.ncsa.swamp.api.PackageVersion;
import edu.uiuc.ncsa.swamp.util.NotImplementedException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

public class PackageVersionHandler extends AbstractHandler<PackageVersion> {
    public PackageVersionHandler(String address) {
        super(address, "package_versions", "package_version_uuid");
    }

    @Override
    public PackageVersion newInstance() {
        return new PackageVersion();
    }

    public PackageVersion upload(PackageThing pkg, String version, File archive, boolean build) {
        throw new NotImplementedException("upload takes the version as a float");
    }

    public PackageVersion upload(PackageThing pkg, float version, File archive, boolean build) throws IOException {
        return upload(pkg, version, archive, build, null, null, null);
    }

    /**
     * A new version of the package on the service; the archive's bytes go along, in Base64, when
     * one is given. Build settings that are null are left out.
     */
    public PackageVersion upload(PackageThing pkg, float version, File archive, boolean build,
                                 String buildDir, String buildOpt, String buildSystem) throws IOException {
        ConversionMapImpl properties = new ConversionMapImpl();
        properties.put("packageUUID", pkg.getPackageUUID());
        // Float.toString sends 1.5f as "1.5" and 2f as "2.0".
        properties.put("version", Float.toString(version));
        properties.put("build", Boolean.toString(build));
        // Null settings stay in the map but are dropped when it is written as JSON.
        properties.put("buildDir", buildDir);
        properties.put("buildOpt", buildOpt);
        properties.put("buildSystem", buildSystem);
        if (archive != null) {
            // The whole file is read into memory and sent as one Base64 string under archive, a
            // name the conversion map passes through unchanged.
            properties.put("archive", Base64.getEncoder().encodeToString(Files.readAllBytes(archive.toPath())));
        }
        PackageVersion thing = newInstance();
        create(properties, thing);
        return thing;
    }
}
