/*
 * Mutable holder for one question's id, title, answer, analysis, type, score, sort value, image
 * and remark; each getter and setter stores and returns the value unchanged.
 */
package com.velvalin.dailyup.model;

/**
 * There is no toString override, so printing an instance gives Object's default class name and
 * hash text.
 */
public class QuestionEntity {
    /****************题目id*************/
    private int questionId;

    /*****************题目************/
    private String title;

    /*****************答案************/
    private String answer;

    /*****************解析************/
    private String analysis;

    /*****************类别************/
    private int type;

    /*****************分数************/
    private float score;

    /*****************需要答题数************/
    private int sort;

    /******************图片***********/
    private String image;

    /*******************备注**********/
    private String remark;

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * score is a float, so a fractional score such as 2.5 keeps its fraction.
     */
    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
