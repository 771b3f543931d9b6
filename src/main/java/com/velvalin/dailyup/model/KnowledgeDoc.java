/*
 * Holds one document's fields as plain values with getters and setters; nothing here reads or
 * writes files.
 */
package com.velvalin.dailyup.model;

/**
 * A document of a knowledge point.
 */
public class KnowledgeDoc {

    /**
     * docName and name are separate fields; neither falls back to the other.
     */
    private String docName;
    private int id;
    /**
     * localHave is read through getLocalHave, not isLocalHave, and is false until set.
     */
    private boolean localHave;
    private String name;
    /**
     * suffix is stored as given; this class does not derive it from url.
     */
    private String suffix;
    private String url;

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean getLocalHave() {
        return localHave;
    }

    public void setLocalHave(boolean localHave) {
        this.localHave = localHave;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
