/*
 * Abstract base for handler tests that create, read, update and delete one object, in that order.
 * The aaa1 to aaa4 prefixes with NAME_ASCENDING ordering fix that sequence. JUnit makes a new
 * instance for each test method, so only the static swampThing carries the created object and its
 * identifier from one test to the next. If create fails, the later tests have nothing valid to
 * work on. Subclasses supply the handler in setup and the creation properties through
 * getCreateMap.
 */
package edu.uiuc.ncsa.swamp.test.handlers;

import java.net.URI;
import java.net.URL;

import edu.uiuc.ncsa.swamp.handlers.AbstractHandler;
import org.junit.Before;
import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import edu.uiuc.ncsa.swamp.util.DebugUtil;
import org.junit.FixMethodOrder;
import org.junit.runners.MethodSorters;
import edu.uiuc.ncsa.swamp.api.SwampThing;
import org.junit.Test;

/**
 * CRUD = Create Read Update Delete. All handlers should pass these tests
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public abstract class CRUDTest {
    /**
     * Not set here; a subclass's setup must assign it before each test, or every test fails with a
     * null reference.
     */
    AbstractHandler handler;
    /**
     * Static so the object made in aaa1_create is still visible to the later tests, which each run
     * on a new instance.
     */
    static SwampThing swampThing;


    /**
     * These flags are instance fields, so on a fresh per-test instance each one only reflects the
     * test that set it.
     */
    protected boolean createPasses;
    protected boolean readPasses;
    protected boolean updatePasses;
    protected boolean deletePasses;

    /**
     * Hook run before each test; subclasses override it to prepare the handler.
     */
    @Before
    public void setup() {
    }

    /**
     * The read test expects specific op1 values, so this map must produce an object that yields
     * them.
     */
    public abstract ConversionMapImpl getCreateMap();

    @Test
    public void aaa1_create() throws Exception{
        createPasses = false;
        swampThing = handler.newInstance();
        ConversionMapImpl myProp = getCreateMap();
        String err = "";
        try {
            err = null;
            URI uri = handler.create(myProp, swampThing);
            assert (uri != null) : "Error creating swampthing: " + err;

            // Storing the returned URI is what lets read, update and delete find the same object.
            swampThing.setIdentifier(uri);

            assert (!swampThing.getIdentifier().toString().isEmpty()) : "Failed";
            createPasses = true;
        } catch (Throwable t) {
            DebugUtil.error(this, "Swampthing not created" + err, t);
            // Rethrown after logging so JUnit still reports the failure.
            throw t;
        }

    }
    @Test
    public void aaa2_read() throws Exception{
       readPasses = false;
       URI uri = swampThing.getIdentifier();
        SwampThing swampThing2 = handler.info(uri);
        try
        {
        assert (swampThing2.getIdentifier().toString().equals(uri.toString())) : "Error, uris not equal";

        String u = swampThing.getOps().update().getName();
        // The first op1:name value must match the name of the object's update operation.
        String read = handler.readResource(uri).opString("op1:name").get(0);
        assert (read.equals(u)) : "Error, " + read + " should be " + u;

        URL url = new URL(swampThing.getOps().update().getEndpoint());
        // Takes the third op1 value as the endpoint; sameFile compares the two URLs while ignoring
        // any fragment.
        String endpoint = handler.readResource(uri).opString("op1").get(2);
        assert (url.sameFile(new URL(endpoint))) : "Error, " + endpoint + " should be " + url;


        String protocol = handler.readResource(uri).opString("op1:attempt_auth:protocol").get(0);
        assert (protocol.equals("username_password_form")) : "Error, " + protocol + " should be username_password_form";

        String expURL = handler.readResource(uri).opString("op1:attempt_auth:expectations:outlink").get(0);
        // Fixed expected strings, so they pass only for data built to contain them.
        assert (expURL.equals("SeliniumX::PageIsAt(login/dispatch.asp)")) : "Error, " + expURL + " should be SeliniumX::PageIsAt(login/dispatch.asp)";
        
        readPasses = true;
        } catch(Throwable t){
            DebugUtil.error(this,"Failed any assertion in read",t);
            throw t;
        }
    }

    @Test
    public void aaa3_update() throws Exception{
        updatePasses = false;
        String err = "";
        try {
            err = null;
            URI uri = swampThing.getIdentifier();
            SwampThing swampThing2 = handler.info(uri);
            // The object is sent back unchanged, so the returned copy should equal it under
            // checkEquals.
            swampThing2 = handler.fullUpdate(uri, swampThing);
            assert (swampThing.checkEquals(swampThing2));
            updatePasses = true;
        } catch (Throwable t) {
            DebugUtil.error(this, "Failed Updating" + err, t);
            throw t;
        }
    }

    @Test
    public void aaa4_delete() throws Exception {
        deletePasses = false;
        URI uri = swampThing.getIdentifier();
        SwampThing swampThing2= handler.info(uri);
        assert (swampThing2.getIdentifier().equals(uri)) : "Failed before delete";

        boolean b = handler.delete(uri);

        assert (b) : "Failed";
        // Deletion is expected to be soft: info still returns the object, now flagged as soft
        // deleted.
        swampThing2 = handler.info(uri);
        assert (swampThing2 != null) : "Failed after delete";
        assert (swampThing2.isSoftDeleted()) : "Failed";

        deletePasses = true;
    }

}
