package edu.uiuc.ncsa.swamp.test;

import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import edu.uiuc.ncsa.swamp.api.PackageVersion;
import edu.uiuc.ncsa.swamp.api.User;
import edu.uiuc.ncsa.swamp.handlers.PackageHandler;
import edu.uiuc.ncsa.swamp.handlers.PackageVersionHandler;
import edu.uiuc.ncsa.swamp.handlers.ProjectHandler;
import edu.uiuc.ncsa.swamp.handlers.UserHandler;
import edu.uiuc.ncsa.swamp.stub.PackageServiceStandIn;

import java.io.IOException;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

/**
 * Starts the service stand-in once per JVM on a free loopback port and hands out handlers on it.
 */
public abstract class AbstractAPITest {
    private static String address;

    public static synchronized String address() {
        if (address == null) {
            try {
                address = "http://localhost:" + PackageServiceStandIn.start(0).getAddress().getPort() + "/";
            } catch (IOException e) {
                throw new IllegalStateException("The service stand-in did not start", e);
            }
        }
        return address;
    }

    /** Key names of the upload data: the conversion map's caller names, and the package name. */
    public static class TestUtil {
        public static final String PKG_NAME = "name";
        public static final String PKG_VERSION_STRING = "version";
        public static final String BUILD_DIR = "buildDir";
        public static final String BUILD_OPT = "buildOpt";
        public static final String BUILD_SYSTEM = "buildSystem";
    }

    /** Upload data maps. */
    public static class TestDD {
        public final Map<String, String> TEST_JAVA_BYTECODE_UPLOAD = Map.of(TestUtil.PKG_NAME, "java bytecode package",
                TestUtil.PKG_VERSION_STRING, "1.1");
        public final Map<String, String> TEST_JAVA_SOURCE_UPLOAD = Map.of(TestUtil.PKG_NAME, "java source package",
                TestUtil.PKG_VERSION_STRING, "2.0");
        public final Map<String, String> TEST_C_SOURCE_UPLOAD = Map.of(TestUtil.PKG_NAME, "c source package",
                TestUtil.PKG_VERSION_STRING, "0.5", TestUtil.BUILD_DIR, "src", TestUtil.BUILD_OPT, "-O2",
                TestUtil.BUILD_SYSTEM, "make");
        public final Map<String, String> TEST_SHARING_STATUS = Map.of("sharing_status", "private");
    }

    protected final TestUtil testUtil = new TestUtil();
    protected final TestDD testDD = new TestDD();

    public PackageHandler getPackageH() {
        return new PackageHandler(address());
    }

    public PackageVersionHandler getPackageVersionH() {
        return new PackageVersionHandler(address());
    }

    public ProjectHandler getProjectH() {
        return new ProjectHandler(address());
    }

    public UserHandler getUserH() {
        return new UserHandler(address());
    }

    public String getRandomString() {
        return getRandomString(16);
    }

    public String getRandomString(int length) {
        return UUID.randomUUID().toString().replace("-", "").substring(0, length);
    }

    /** The service's test user, read anew at each call. */
    public User getTestUser() {
        return getUserH().listAll().get(0);
    }

    /** The test user with its email set; null leaves it without one. */
    public User getTestEmail(String email) {
        User user = getTestUser();
        user.setEmail(email);
        return user;
    }

    /**
     * True when each entry of the map whose name the conversion map knows equals the version's
     * field of that name on the service.
     */
    public boolean CheckData(PackageVersion version, Map<String, String> map, ConversionMapImpl conversionMap) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String field = conversionMap.get(entry.getKey());
            if (field != null && !Objects.equals(entry.getValue(), version.getResultSet().get(field))) {
                return false;
            }
        }
        return true;
    }
}
