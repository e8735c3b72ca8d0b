/*
 * Holds a user's profile as received: id, names, e-mail, display name, birth date and role names.
 * getFullName builds a display string from the first and last name.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import java.util.List;

public class User {


    /*
    * Model class for users.
    * */

    private long id;
    private String firstName;
    private String lastName;
    private String email;
    private String enterprisePersonId;
    private String displayName;
    private String dateOfBirth;
    /**
     * roles is stored and returned as the same list, without a copy.
     */
    private List<String> roles;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnterprisePersonId() {
        return enterprisePersonId;
    }

    public void setEnterprisePersonId(String enterprisePersonId) {
        this.enterprisePersonId = enterprisePersonId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public List<String> getRoles() {
        return roles;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public String getFullName() {
        // Returns an empty string, not null, when neither name is set.
        if (firstName == null && lastName == null) {
            return "";
        }
        // A missing part becomes empty so that String.join never receives null, which it would
        // write as the text "null".
        String first = firstName == null ? "" : firstName;
        String last = lastName == null ? "" : lastName;
        // trim removes the joining space when one part is empty. For example, first "Sam" with a
        // null last name joins to "Sam " and trims to "Sam". It also strips spaces at the outer
        // ends of the names themselves.
        String fullName = String.join(" ", first, last).trim();
        return fullName;
    }
}
