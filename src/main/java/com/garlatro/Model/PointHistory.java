/*
 * Holds one point record as plain fields with no logic of its own, so values come back exactly as
 * they were set. The point value and insertdatetime are kept as strings, and id is the only int.
 */
package com.garlatro.Model;

public class PointHistory {

    private int id;
    private String point, type, description, insertdatetime, action, vid_img, vid_id;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getPoint() { return point; }
    public void setPoint(String point) { this.point = point; }
    public void setType(String type) { this.type = type; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getInsertdatetime() { return insertdatetime; }
    public void setInsertdatetime(String insertdatetime) { this.insertdatetime = insertdatetime; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getVid_img() { return vid_img; }
    public void setVid_img(String vid_img) { this.vid_img = vid_img; }
    public String getVid_id() { return vid_id; }
    public void setVid_id(String vid_id) { this.vid_id = vid_id; }
}
