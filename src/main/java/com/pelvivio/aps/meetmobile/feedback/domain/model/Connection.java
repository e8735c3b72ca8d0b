/*
 * Mutable model of a connection between one swimmer and a list of users, with an id and a status
 * string. The primitive id starts at 0, while status, swimmer and users stay null until set.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import java.util.List;

public class Connection {


    /*
    * Model class for a connection between users and a swimmer.
    * */

    private long id;
    /**
     * Kept as received; ConnectionStatus.fromValue reads it.
     */
    private String status;
    private Swimmer swimmer;
    /**
     * The list is stored and returned as given, so changes made through either reference are
     * shared.
     */
    private List<User> users;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Swimmer getSwimmer() {
        return swimmer;
    }

    public void setSwimmer(Swimmer swimmer) {
        this.swimmer = swimmer;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
