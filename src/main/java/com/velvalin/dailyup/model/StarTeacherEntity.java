/*
 * Holds one teacher's brief, with accessors under the stored names and a second set of getters
 * that present the same fields as history, achievement, image and video. Each pair reads one
 * field, so a value set once reaches both names.
 */
package com.velvalin.dailyup.model;

/**
 * A star teacher (getTeacherBrief object): intro text, session text and intro video.
 */
public class StarTeacherEntity {

    /**
     * Has a setter only, so the id can be stored but is not read back through this class.
     */
    private int id;
    private String name;
    private String introduce;
    private String session;
    private String vedioUrl;
    private String vedioPic;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getVedioUrl() {
        return vedioUrl;
    }

    public void setVedioUrl(String vedioUrl) {
        this.vedioUrl = vedioUrl;
    }

    public String getVedioPic() {
        return vedioPic;
    }

    public void setVedioPic(String vedioPic) {
        this.vedioPic = vedioPic;
    }

    /** The teacher's history: the intro text. */
    public String getHistory() {
        return introduce;
    }

    /** The teacher's achievements: the session text. */
    public String getAchievement() {
        return session;
    }

    /** The picture shown over the intro video. */
    public String getImagePath() {
        return vedioPic;
    }

    /**
     * Same field as getVedioUrl; null until setVedioUrl is called.
     */
    public String getVideo() {
        return vedioUrl;
    }
}
