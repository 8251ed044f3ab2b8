/*
 * Projects on the service, in the collection projects and addressed by project_uuid; every request
 * comes from AbstractHandler.
 */
package edu.uiuc.ncsa.swamp.handlers;

import edu.uiuc.ncsa.swamp.api.Project;

public class ProjectHandler extends AbstractHandler<Project> {
    public ProjectHandler(String address) {
        super(address, "projects", "project_uuid");
    }

    @Override
    public Project newInstance() {
        return new Project();
    }
}
