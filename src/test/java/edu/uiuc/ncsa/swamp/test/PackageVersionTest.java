/*
 * Integration tests that create a package and upload a version of it for Java bytecode, Java
 * source and C source. Each returned version is checked against the test data used to build it.
 * Each upload test merges a test-data map with sharing status into a ConversionMapImpl, then
 * creates a package named from that map. It then parses the version string to a float, calls the
 * version handler's upload, and passes the result, the map and the API conversion map to
 * CheckData. setup runs before every test and looks up a project and a package by fixed names, and
 * flags record which upload tests finished.
 */
package edu.uiuc.ncsa.swamp.test;

import edu.uiuc.ncsa.swamp.api.API;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import java.util.List;
import java.util.Map;
import edu.uiuc.ncsa.swamp.util.NotImplementedException;
import edu.uiuc.ncsa.swamp.api.PackageThing;
import edu.uiuc.ncsa.swamp.api.PackageVersion;
import edu.uiuc.ncsa.swamp.handlers.PackageVersionHandler;
import edu.uiuc.ncsa.swamp.api.Project;
import org.junit.Test;

public class PackageVersionTest extends AbstractAPITest {

	/**
	 * Stays null if setup finds no project with the exact name.
	 */
	protected Project targetProject;
	protected PackageThing targetPackage;
	
	@Before
	public void setup() throws Exception {
		API.setDebug(false);
		List<Project> projects = this.getProjectH().listAll();
		System.out
				.println("\n=======================================Found number projects:"
						+ projects.size());
		// Stops at the first exact, case-sensitive name match.
		for (Project temp : projects) {
			if (temp.getName().equals("eve's free project")) {
				targetProject = temp;
				System.out.println("set the project:" + temp.getName());
				break;
			}
		}
		System.out
				.println("\n=======================================Found number packages:"
						+ this.getPackageH().listAll().size());

		// listAll is called again here rather than reusing the list from the count.
		for (PackageThing temp : this.getPackageH().listAll()) {
			if (temp.getName().equals("alice_old_pkg")) {
				targetPackage = temp;
				System.out
						.println("\n=======================================Found targetPackage:"
								+ targetPackage);
				break;
			}
		}

	}

	@After
	public void tearDown() throws Exception {
	}

	boolean cTestRun = false;
	boolean bytecodeTestRun = false;
	boolean javaTestRun = false;
	boolean pythonTestRun = false;

	/**
	 * True only when all four flags have been set on this instance.
	 */
	protected boolean areAllDone() {
		return cTestRun && bytecodeTestRun && javaTestRun && pythonTestRun;
	}

	public PackageVersionTest() {
		super();
	}

	/**
	 * The test passes only if the body throws NotImplementedException; here upload is given the
	 * version as the String "0.21" rather than a float.
	 */
	@Test(expected = NotImplementedException.class)
	public void testCreateNotImplemented() throws Exception {
		API.setDebug(false);
		System.out.println("===============>"
				+ testDD.TEST_JAVA_BYTECODE_UPLOAD + ":" + testDD);
		PackageVersionHandler h = this.getPackageVersionH();
		String msg = "test " + testDD.TEST_JAVA_BYTECODE_UPLOAD;
		System.out.println(msg);
		// The upload test data goes in first, then the sharing status entries.
		Map<String, String> map = new ConversionMapImpl();
		map.putAll(testDD.TEST_JAVA_BYTECODE_UPLOAD);
		map.putAll(testDD.TEST_SHARING_STATUS);
		System.out.println("\n" + msg + "state=" + map + "<=====");
		// The package name doubles as its description.
		PackageThing pp = this.getPackageH().create(map.get(testUtil.PKG_NAME),
				map.get(testUtil.PKG_NAME));
		System.out.println("pp:" + pp.getName() + "=" + pp.getPackageUUID());
		PackageVersion pv = h.upload(pp, "0.21", null, true);
		// Reaching this line means no exception was thrown, so JUnit fails the test despite the
		// true assertion.
		Assert.assertTrue("This test did not fail", true);
	}

	@Test
	public void testUploadJavaBytecode() throws Exception {
		API.setDebug(true);
		System.out.println("===============>"
				+ testDD.TEST_JAVA_BYTECODE_UPLOAD + ":" + testDD);
		PackageVersionHandler h = this.getPackageVersionH();
		String msg = "test " + testDD.TEST_JAVA_BYTECODE_UPLOAD;
		System.out.println(msg);
		Map<String, String> map = new ConversionMapImpl();
		map.putAll(testDD.TEST_JAVA_BYTECODE_UPLOAD);
		map.putAll(testDD.TEST_SHARING_STATUS);
		System.out.println("\n" + msg + "state=" + map + "<=====");
		PackageThing pp = this.getPackageH().create(map.get(testUtil.PKG_NAME),
				map.get(testUtil.PKG_NAME));
		System.out.println("pp:" + pp.getName() + "=" + pp.getPackageUUID());
		// Float.parseFloat turns, for example, "1.5" into 1.5f; it throws NullPointerException on
		// a null value and NumberFormatException on a non-numeric one.
		float version = Float.parseFloat(map
				.get(testUtil.PKG_VERSION_STRING));
		// The last argument is true here and false in the Java source test, while the null third
		// argument is the same in every upload.
		PackageVersion pv = h.upload(pp, version, null, true);
		// The outcome rests wholly on CheckData comparing the version with the map through the API
		// conversion map.
		Assert.assertTrue("This test did not fail",
				CheckData(pv, map, API.getConversionMap()));
		// Set only after the assertion passes.
		bytecodeTestRun = true;
	}

	@Test
	public void testUploadJavaSource() throws Exception {
		API.setDebug(false);
		System.out.println("===============>" + testDD.TEST_JAVA_SOURCE_UPLOAD);
		PackageVersionHandler h = this.getPackageVersionH();
		String msg = "test " + testDD.TEST_JAVA_SOURCE_UPLOAD;
		System.out.println(msg);
		Map<String, String> map = new ConversionMapImpl();
		map.putAll(testDD.TEST_JAVA_SOURCE_UPLOAD);
		map.putAll(testDD.TEST_SHARING_STATUS);
		System.out.println(msg + "state=" + map + "<=====");
		PackageThing pp = this.getPackageH().create(map.get(testUtil.PKG_NAME),
				map.get(testUtil.PKG_NAME));
		System.out.println("pp:" + pp.getName() + "=" + pp.getPackageUUID());

		float version = Float.parseFloat(map
				.get(testUtil.PKG_VERSION_STRING));
		PackageVersion pv = h.upload(pp, version, null, false);
		Assert.assertTrue("This test did not fail",
				CheckData(pv, map, API.getConversionMap()));
		javaTestRun = true;
	}

	@Test
	public void testUploadCSource() throws Exception {
		API.setDebug(true);
		System.out.println("===============>" + testDD.TEST_C_SOURCE_UPLOAD);
		PackageVersionHandler h = this.getPackageVersionH();
		String msg = "test " + testDD.TEST_C_SOURCE_UPLOAD;
		System.out.println(msg);
		Map<String, String> map = new ConversionMapImpl();
		map.putAll(testDD.TEST_C_SOURCE_UPLOAD);
		map.putAll(testDD.TEST_SHARING_STATUS);
		System.out.println(msg + "state=" + map + "<=====");
		PackageThing pp = this.getPackageH().create(map.get(testUtil.PKG_NAME),
				map.get(testUtil.PKG_NAME));
		System.out.println("pp:" + pp.getName() + "=" + pp.getPackageUUID());
		// Passed in the same position as the true or false flag of the Java uploads.
		boolean buildt = false; //can be true
		float version = Float.parseFloat(map
				.get(testUtil.PKG_VERSION_STRING));
		// The C upload also sends the build directory, build options and build system read from
		// the map.
		PackageVersion pv = h.upload(pp, version, null, buildt, map.get(testUtil.BUILD_DIR),
				map.get(testUtil.BUILD_OPT), map.get(testUtil.BUILD_SYSTEM));
		Assert.assertTrue("This test did not fail",
				CheckData(pv, map, API.getConversionMap()));
		cTestRun = true;
	}

	@Test
	public void testUploadPython() throws Exception {
		// Only sets its flag; no upload is made.
		pythonTestRun = true;
	}

}
