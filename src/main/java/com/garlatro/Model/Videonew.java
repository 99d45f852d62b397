/*
 * Realm-persisted record of one video: owner and video ids, name, file path, description, date
 * text, an edit name, and start and end coordinates, all exposed through plain getters and
 * setters. Extending RealmObject makes Realm store each field as a column of this class.
 */
package com.garlatro.Model;

import io.realm.RealmObject;

public class Videonew extends RealmObject {



    private  int userID;
    private  long ID;
    private  String  Name,Path,Description,date,editname;
    /**
     * These are boxed Double rather than double, so a coordinate that was never set stays null.
     * Unboxing a null one into a double throws NullPointerException.
     */
    private  Double   lat_strat,lng_strat,lat_end,lng_end;

    /**
     * Realm needs this public no-argument constructor to create instances when it reads rows back.
     */
    public Videonew() {
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public long getID() {
        return ID;
    }

    public void setID(long ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    public Double getLat_strat() {
        return lat_strat;
    }

    public void setLat_strat(Double lat_strat) {
        this.lat_strat = lat_strat;
    }

    public Double getLng_strat() {
        return lng_strat;
    }

    public void setLng_strat(Double lng_strat) {
        this.lng_strat = lng_strat;
    }

    public Double getLat_end() {
        return lat_end;
    }

    public void setLat_end(Double lat_end) {
        this.lat_end = lat_end;
    }

    public Double getLng_end() {
        return lng_end;
    }

    public void setLng_end(Double lng_end) {
        this.lng_end = lng_end;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getEditname() {
        return editname;
    }

    public void setEditname(String editname) {
        this.editname = editname;
    }
}
