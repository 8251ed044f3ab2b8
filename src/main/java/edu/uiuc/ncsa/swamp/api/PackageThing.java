/*
 * Typed access to a package's fields, read and written straight in the thing's ResultSet under the
 * service's names; package_uuid is the key PackageHandler builds URIs from.
 */
package edu.uiuc.ncsa.swamp.api;

public class PackageThing extends SwampThing {
    public String getName() {
        return getResultSet().get("name");
    }

    public void setName(String name) {
        getResultSet().put("name", name);
    }

    public String getPackageUUID() {
        return getResultSet().get("package_uuid");
    }

    public void setPackageUUID(String packageUUID) {
        getResultSet().put("package_uuid", packageUUID);
    }

    public void setDescription(String description) {
        getResultSet().put("description", description);
    }
}
