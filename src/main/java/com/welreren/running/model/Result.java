/*
 * Plain record, not bindable, holding an id, a name, a location and a list of follower strings.
 */
package com.welreren.running.model;

import java.util.ArrayList;
import java.util.List;

public class Result {

    private String dbId;
    /**
     * Starts as an empty list, so getFollowedBy returns a list even when nothing was set. The
     * setter stores whatever list it receives.
     */
    private List<String> followedBy = new ArrayList<>();
    private String location;
    private String name;

    public String getDbId() {
        return dbId;
    }

    public List<String> getFollowedBy() {
        return followedBy;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public void setDbId(String dbId) {
        this.dbId = dbId;
    }

    public void setFollowedBy(List<String> followedBy) {
        this.followedBy = followedBy;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }
}
