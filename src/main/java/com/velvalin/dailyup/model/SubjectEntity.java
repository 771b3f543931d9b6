/*
 * Bean for one subject, holding an int type, a String id, a Chinese name, an English name and a
 * short name, read and written through getters and setters and printed by toString.
 */
package com.velvalin.dailyup.model;

/***
 * @des 关于科目实体类的数据
 */

public class SubjectEntity {
    /** 科目类型*/
    private int Type;
    /** 科目的ID*/
    private String Id;
    /** 科目中文名字*/
    private String Name;
    /** 科目英文名字*/
    private String Ename;

    private String subjectShortName;

    public int getType() {
        return Type;
    }

    /**
     * The field names differ from the parameters only by their capital letter, so a plain
     * assignment without this reaches the field.
     */
    public void setType(int type) {
        Type = type;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEname() {
        return Ename;
    }

    public void setEname(String ename) {
        Ename = ename;
    }

    public String getSubjectShortName() {
        return subjectShortName;
    }

    public void setSubjectShortName(String subjectShortName) {
        this.subjectShortName = subjectShortName;
    }

    @Override
    public String toString() {
        // Quotes fall after Id and Name but not before them, so Id "3" and Name "Math" print as
        // Id=3', Name=Math', Ename='...'.
        return "SubjectEntity{" +
                "Type='" + Type + '\'' +
                ", Id=" + Id +
                "', Name=" + Name +
                "', Ename='" + Ename + '\'' +
                ", subjectShortName='" + subjectShortName + '\'' +
                '}';
    }
}
