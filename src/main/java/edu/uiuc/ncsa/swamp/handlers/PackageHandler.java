/*
 * Handles packages under the key package_uuid: the create overloads gather name, description and
 * an optional type id into properties and pass them to the inherited create, which gives the thing
 * a fresh UUID key. update and delete address a thing by its own key.
 */
package edu.uiuc.ncsa.swamp.handlers;

import edu.uiuc.ncsa.swamp.api.ConversionMapImpl;
import edu.uiuc.ncsa.swamp.api.PackageThing;

public class PackageHandler extends AbstractHandler<PackageThing> {
    public PackageHandler(String address) {
        super(address, "packages", "package_uuid");
    }

    @Override
    public PackageThing newInstance() {
        return new PackageThing();
    }

    public PackageThing create(String name, String description) {
        // A null type id leaves package_type_id out of the properties.
        return create(name, description, null);
    }

    /**
     * The service refuses a type id it doesn't know.
     */
    public PackageThing create(String name, String description, int typeId) {
        return create(name, description, Integer.toString(typeId));
    }

    private PackageThing create(String name, String description, String typeId) {
        ConversionMapImpl properties = new ConversionMapImpl();
        properties.put("name", name);
        properties.put("description", description);
        if (typeId != null) {
            properties.put("package_type_id", typeId);
        }
        PackageThing thing = newInstance();
        create(properties, thing);
        return thing;
    }

    public PackageThing update(PackageThing thing) {
        // Returns a new thing built from the answer; the argument is not refilled.
        return fullUpdate(createURI(thing), thing);
    }

    public boolean delete(PackageThing thing) {
        return delete(createURI(thing));
    }
}
