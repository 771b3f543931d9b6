/*
 * Plain bean for one class choice, holding a name, an int picture value and an int id, set and
 * read through paired accessors and printed by toString.
 */
package com.velvalin.dailyup.model;

/***
 * @ des 选择培训班实体类
 */

public class StartAppClassEntity {
    /**
     * 名称
     */
    private String className;
    /**
     * 图片
     */
    private int classPic;
    /**
     * id
     */
    private int classID;

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public int getClassPic() {
        return classPic;
    }

    public void setClassPic(int classPic) {
        this.classPic = classPic;
    }

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    @Override
    public String toString() {
        // The two int fields are quoted like the name, so classPic 2 and classID 5 print as
        // classPic='2', classID='5'. A null name prints as className='null'.
        return "StartAppClassEntity{" +
                "className='" + className + '\'' +
                ", classPic='" + classPic + '\'' +
                ", classID='" + classID + '\'' +
                '}';
    }
}
