/*
 * Serializable vehicle type record with an id, model, type, volume and weight. All five are
 * strings that start empty, so callers must parse volume and weight before any arithmetic.
 */
package com.qualaro.lqwbps.entity;

import java.io.Serializable;

public class CarTypeEntity implements Serializable {
    /**
     * The field and its accessors use the upper-case name ID, unlike the lower-case id in the
     * other entities.
     */
    private String ID = "";
    private String vehiclemodel = "";
    private String vehicletype = "";
    private String volumn = "";
    private String weight = "";

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVehiclemodel() {
        return vehiclemodel;
    }

    public void setVehiclemodel(String vehiclemodel) {
        this.vehiclemodel = vehiclemodel;
    }

    public String getVehicletype() {
        return vehicletype;
    }

    public void setVehicletype(String vehicletype) {
        this.vehicletype = vehicletype;
    }

    public String getVolumn() {
        return volumn;
    }

    public void setVolumn(String volumn) {
        this.volumn = volumn;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
