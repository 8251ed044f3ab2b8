/*
 * Integration tests for listing, creating, renaming and deleting packages through the package
 * handler inherited from AbstractAPITest. Each test reads the live package list with listAll,
 * changes the remote state, then reads the list again to check that the change shows up. Some
 * tests depend on data that already exists: testUpdate needs a non-empty list, and checkDudPackage
 * needs a package named 'catch one'.
 */
package edu.uiuc.ncsa.swamp.test;

import edu.uiuc.ncsa.swamp.api.API;
import org.junit.Assert;
import edu.uiuc.ncsa.swamp.util.BasicIdentifier;
import java.util.LinkedList;
import java.util.List;
import edu.uiuc.ncsa.swamp.handlers.PackageHandler;
import edu.uiuc.ncsa.swamp.api.PackageThing;
import org.junit.Test;

public class PackageTests extends AbstractAPITest {

	/**
	 * Holds the list that listPackages fetched most recently.
	 */
	List<? extends PackageThing> pkgs;
	protected List<? extends PackageThing> listAll() {
		return this.getPackageH().listAll();
	}
	
	@Test
	public void listPackages() throws Exception {
		List<? extends PackageThing> pList = listAll();
		System.out.println(pList);
		//This is bad programming since it changes global state
		pkgs = listAll();
		// Only non-null is checked, so an empty list passes.
		Assert.assertTrue("Failed to catch empty list.", pkgs != null);
	}
	
	@Test
	public void checkDudPackage() throws Exception {
		List<? extends PackageThing> pList = listAll();
		System.out.println(pList);
		boolean foundDud = false;
		// The match is exact and case-sensitive, and any one package with that name sets the flag.
		for (PackageThing pt : pList) {
			if (pt.getName().equals("catch one")) {
				foundDud = true;
			}
		}
		Assert.assertTrue("Failed to find 'FooBar' package in list.", foundDud);
	}
	
	@Test
	public void testUpdate() throws Exception {
		API.setDebug(true);
		List<? extends PackageThing> pList = listAll();
		// Casting Math.random() * size to int gives an index from 0 to size - 1; for example, size
		// 5 and 0.97 give 4.85, so index 4. An empty list throws IndexOutOfBoundsException here.
		PackageThing p = pList.get((int) (Math.random() * pList.size()));
		String s = getRandomString(10);
		p.setName(s);
		// The rename is proven only by the later list; the returned object is just printed.
		PackageThing pp = this.getPackageH().update(p);
		System.out.println(pp.getName());
		System.out.println("All Package: " + p);
		System.out.println(" New Package: " + pp);
		//Fetch and compare manually
		List<? extends PackageThing> pList2 = listAll();
		// This second random pick is only printed and plays no part in the check.
		PackageThing p2 = pList2.get((int) (Math.random() * pList2.size()));
		System.out.println(" Another random package: " + p2);
		List<? extends PackageThing> pListv = listAll();
		boolean expected = true;
		boolean found = false;
		for (PackageThing pv : pListv) {
			System.out.println("px:" + pv.getName() + ":" + pv);
			if (pv.getName().equals(s)) {
				found = true;
			}
		}
		// Because expected is fixed at true, this passes exactly when some listed package carries
		// the new name s.
		Assert.assertTrue("Failed to do this test.", expected == found);
	}

	
	
	@Test
	public void createPackage() throws Exception {
		API.setDebug(true);
		List<? extends PackageThing> pList = listAll();
		String namex = getRandomString();
		// The copy name is built only when getRandomString() returns null, as only then does it need a non-empty list.
		String preName = namex == null ? "Copy of " + pList.get((int) (Math.random() * pList.size())).getName() : namex;

		// The same random name serves as both name and description.
		PackageThing newPP = getPackageH().create(preName, preName);
		
		List<? extends PackageThing> pList1 = listAll();
		PackageThing foundPackage = null;
		for(PackageThing pp : pList1){
			// Case is ignored, and the last matching package in the list wins.
			if(preName.equalsIgnoreCase(pp.getName())){
				System.out.println("found the package: " + pp);
				foundPackage = pp;
			}
		}
		Assert.assertTrue("Failed to get new package: " + preName, foundPackage != null);
	}
	
	/**
	 * The test passes only if the body throws; the catch prints the trace and rethrows, so JUnit
	 * still sees the Throwable, here expected from a create with type id Integer.MAX_VALUE.
	 */
	@Test(expected = Throwable.class)
	public void badTypeIDTest() throws Exception {
		API.setDebug(true);
		String preName = getRandomString();
		try {
		PackageThing newPP = getPackageH().create(preName, preName, Integer.MAX_VALUE);
		}catch(Throwable t){
			t.printStackTrace();
			throw t;
		}
	}
	
	@Test
	public void testDeletePackage() throws Exception {
		// The snapshot is taken before create, so the new package can later be found as the one
		// UUID absent from it.
		List<? extends PackageThing> pList = this.getPackageH().listAll();
		API.setDebug(true);		
		String name = getRandomString();
		PackageThing newPKG = null;
		try {
			newPKG = this.getPackageH().create(name, name);			
		} catch (Exception e) {
			Assert.assertTrue(false);
		}
		List<? extends PackageThing> pList2 = this.getPackageH().listAll();
		List<String> listUUIDs = new LinkedList<String>();
		for(PackageThing p : pList){
			listUUIDs.add(p.getPackageUUID());
		}
		//diff new uuids
		PackageThing newP=null;
		// The first UUID in the new list that is not in the snapshot is taken as the created
		// package.
		for(PackageThing p : pList2){
			if (!listUUIDs.contains(p.getPackageUUID())){
				newP = p;
				break;
			}
		}
		// Both the diffed package and create's result must exist and share a UUID, otherwise the
		// test fails here; so newP is non-null in the delete and the loop below.
		if (newP != null && newPKG != null) {
			Assert.assertEquals("The new PKG is not the same", newP.getPackageUUID(), newPKG.getPackageUUID());
		} else {
			String msg = "The new PKG was returned but it is not the one result created";
			Assert.fail(msg);
		}
		PackageHandler h = this.getPackageH();
		try {
			h.delete(newP);
		} catch (Exception e) {
			String msg = "Failed to delete a newly created package";
			Assert.fail(msg);
		}
		pList2 = this.getPackageH().listAll();
		boolean done = true;
		// Any remaining package with the deleted UUID marks the delete as not done.
		for (PackageThing p : pList2) {
			System.out.println(p);
			if (p.getPackageUUID().equals(newP.getPackageUUID())) {
				done = false;
				break;
			}
		}
		Assert.assertTrue("The delete of the package was not done", done);
	}
	
	@Test
	public void testDeleteBadPackage() throws Exception {
		API.setDebug(true);
		List<? extends PackageThing> pList = this.getPackageH().listAll();
		String name = getRandomString();
		//fake it for now
		PackageThing p = new PackageThing();
		p.setPackageUUID(new BasicIdentifier().getUri().getValue()+"1");
		p.setName(name);
		p.setDescription(name);

		PackageHandler h = this.getPackageH();
		// Deleting it must not throw, and any exception fails the test.
		try {
			h.delete(p);
		} catch (Exception e) {
			String msg = "This test failed";
			Assert.fail(msg);
		}
		boolean done = true;
		List<? extends PackageThing> pList2 = this.getPackageH().listAll();
		for (PackageThing pp : pList2) {
			if (pp.getPackageUUID().equals(p.getPackageUUID())) {
				done = false;
				break;
			}
		}
		Assert.assertTrue("The delete of the package was not done", done);
	}
}
