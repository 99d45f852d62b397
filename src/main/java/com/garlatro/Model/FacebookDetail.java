/*
 * Serializable holder for four FB_ strings (email, id, image URL and name), each with a plain
 * getter and setter. All start null until set. Being Serializable lets a whole instance be passed
 * as an Intent or Bundle extra.
 */
package com.garlatro.Model;

import java.io.Serializable;

public class FacebookDetail implements Serializable {

    private  String FB_email,FB_id,FB_imgurl,FB_name;

    public String getFB_id() {
        return FB_id;
    }

    public void setFB_id(String FB_id) {
        this.FB_id = FB_id;
    }

    public String getFB_imgurl() {
        return FB_imgurl;
    }

    public void setFB_imgurl(String FB_imgurl) {
        this.FB_imgurl = FB_imgurl;
    }

    public String getFB_email() {
        return FB_email;
    }

    public void setFB_email(String FB_email) {
        this.FB_email = FB_email;
    }

    public String getFB_name() {
        return FB_name;
    }

    public void setFB_name(String FB_name) {
        this.FB_name = FB_name;
    }
}
