/*
 * Serializable value model of a connected swimmer: id, names, gender, an age or school-year string
 * and three team fields. Equality and hashing take every field into account, so two instances
 * built from the same data match even when they are different objects. Besides the getters and
 * setters, only getFullName derives a value.
 */
package com.pelvivio.aps.meetmobile.feedback.domain.model;

import java.io.Serializable;
import java.util.Objects;

/**
 * Every field is a long or a String, so the whole object serializes without extra work.
 */
public class Swimmer implements Serializable {


    /*
    * Model class for a connected swimmer.
    * */

    private long id;
    private String firstName;
    private String lastName;
    private String gender;
    private String ageBirthOrSchoolYear;
    private String teamName;
    private String teamAbbrv;
    private String teamLsc;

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

    /**
     * Joins the names without a null check: first "Ann" with last "Lee" gives "Ann Lee", while a
     * null last name gives "Ann null".
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAgeBirthOrSchoolYear() {
        return ageBirthOrSchoolYear;
    }

    public void setAgeBirthOrSchoolYear(String ageBirthOrSchoolYear) {
        this.ageBirthOrSchoolYear = ageBirthOrSchoolYear;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getTeamAbbrv() {
        return teamAbbrv;
    }

    public void setTeamAbbrv(String teamAbbrv) {
        this.teamAbbrv = teamAbbrv;
    }

    public String getTeamLsc() {
        return teamLsc;
    }

    public void setTeamLsc(String teamLsc) {
        this.teamLsc = teamLsc;
    }

    /** Swimmers are equal by value: the coaches screen matches a connection's swimmer to the one selected. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof rather than a getClass check, so a subclass instance can equal a Swimmer with
        // the same field values.
        if (!(o instanceof Swimmer)) {
            return false;
        }
        Swimmer other = (Swimmer) o;
        // All eight fields must match; Objects.equals treats two nulls as equal, so two unset
        // names still compare equal.
        return id == other.id && Objects.equals(firstName, other.firstName) && Objects.equals(lastName, other.lastName)
                && Objects.equals(gender, other.gender) && Objects.equals(ageBirthOrSchoolYear, other.ageBirthOrSchoolYear)
                && Objects.equals(teamName, other.teamName) && Objects.equals(teamAbbrv, other.teamAbbrv)
                && Objects.equals(teamLsc, other.teamLsc);
    }

    @Override
    public int hashCode() {
        // Hashes the same eight fields as equals; adding a field to one without the other would
        // break hash-based lookups.
        return Objects.hash(id, firstName, lastName, gender, ageBirthOrSchoolYear, teamName, teamAbbrv, teamLsc);
    }
}
