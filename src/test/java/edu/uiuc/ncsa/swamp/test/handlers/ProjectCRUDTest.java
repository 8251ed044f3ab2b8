package edu.uiuc.ncsa.swamp.test.handlers;

import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import edu.uiuc.ncsa.swamp.handlers.ProjectHandler;
import edu.uiuc.ncsa.swamp.test.AbstractAPITest;

/**
 * Runs the CRUD steps on projects against the service stand-in.
 */
public class ProjectCRUDTest extends CRUDTest {
    @Override
    public void setup() {
        handler = new ProjectHandler(AbstractAPITest.address());
    }

    @Override
    public ConversionMapImpl getCreateMap() {
        ConversionMapImpl map = new ConversionMapImpl();
        map.put("name", "crud project");
        // The op1: names are the ones SwampThing's Op reads, so getOps().update() on the created
        // project gives the name login and this endpoint.
        map.put("op1:name", "login");
        map.put("op1:method", "POST");
        map.put("op1:endpoint", "http://localhost/login/dispatch.asp");
        map.put("op1:attempt_auth:protocol", "username_password_form");
        map.put("op1:attempt_auth:expectations:outlink", "SeliniumX::PageIsAt(login/dispatch.asp)");
        return map;
    }
}
