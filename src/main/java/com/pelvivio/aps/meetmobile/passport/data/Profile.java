/*
 * Serializable data holder for a device profile exchanged with the profile endpoints. It carries a
 * numeric id, a person id, a device GUID, an OS type and a role array, all set and read through
 * plain accessors.
 */
package com.pelvivio.aps.meetmobile.passport.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Passport profile POJO.
 */
public class Profile implements Serializable {

    private long id;
    private String enterprisePersonId;
    private String deviceGuid;
    private String osType;
    private String[] roles;

    public String getDeviceGuid() {
        return deviceGuid;
    }

    @JsonIgnore
    public String getEnterprisePersonId() {
        return enterprisePersonId;
    }

    @JsonIgnore
    public long getId() {
        return id;
    }

    public String getOsType() {
        return osType;
    }

    public String[] getRoles() {
        return roles;
    }

    public void setDeviceGuid(String deviceGuid) {
        this.deviceGuid = deviceGuid;
    }

    @JsonProperty
    public void setEnterprisePersonId(String enterprisePersonId) {
        this.enterprisePersonId = enterprisePersonId;
    }

    @JsonProperty
    public void setId(long id) {
        this.id = id;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setRoles(String[] roles) {
        this.roles = roles;
    }

}
