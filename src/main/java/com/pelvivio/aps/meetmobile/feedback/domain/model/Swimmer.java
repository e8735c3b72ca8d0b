package com.pelvivio.aps.meetmobile.feedback.domain.model;

import java.io.Serializable;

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
}
