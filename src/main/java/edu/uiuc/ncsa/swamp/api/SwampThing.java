/*
 * Holds a thing's service fields in one ResultSet, which handlers fill and read, plus the URI the
 * thing was read from. toJSON, equality and the soft-delete flag all work on those fields, and Op
 * reads operation fields from them by name prefix.
 */
package edu.uiuc.ncsa.swamp.api;

import java.net.URI;

/**
 * A thing the service keeps: its fields and its identifier.
 */
public class SwampThing {
    private final ResultSet resultSet = new ResultSet();
    private URI identifier;

    public ResultSet getResultSet() {
        return resultSet;
    }

    public URI getIdentifier() {
        return identifier;
    }

    public void setIdentifier(URI identifier) {
        this.identifier = identifier;
    }

    public String toJSON() {
        return API.GSON.toJson(resultSet);
    }

    @Override
    public String toString() {
        return toJSON();
    }

    /**
     * Compares the fields only, not the identifier; map equality ignores the order of entries.
     */
    public boolean checkEquals(SwampThing other) {
        return other != null && resultSet.equals(other.getResultSet());
    }

    public boolean isSoftDeleted() {
        return "true".equals(resultSet.get("deleted"));
    }

    public Ops getOps() {
        return new Ops();
    }

    /** The thing's operations, read from its fields. */
    public class Ops {
        public Op update() {
            return new Op("op1");
        }
    }

    /** The operation whose fields are named path + ":...". */
    public class Op {
        /**
         * Op is an inner class, so it reads the enclosing thing's current fields: path op1 gives
         * the field op1:name.
         */
        private final String path;

        Op(String path) {
            this.path = path;
        }

        public String getName() {
            return resultSet.get(path + ":name");
        }

        public String getEndpoint() {
            return resultSet.get(path + ":endpoint");
        }
    }
}
