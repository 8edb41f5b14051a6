/*
 * Holds one quiz question with its id, date, question text, the right answer and exactly four
 * option strings. Every field starts as an empty string, so a question with fewer choices keeps
 * the unused options empty unless they are set.
 */
package com.galdatec.lentapp.model;

public class QuizModel {
    String id = "", date = "", question = "", rightAnswer = "", optionOne = "", optionTwo = "", optionThree = "", optionFour = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    /**
     * The right answer is a separate string; nothing here ties it to one of the four options, so
     * any matching is done by the code that reads it.
     */
    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getOptionOne() {
        return optionOne;
    }

    public void setOptionOne(String optionOne) {
        this.optionOne = optionOne;
    }

    public String getOptionTwo() {
        return optionTwo;
    }

    public void setOptionTwo(String optionTwo) {
        this.optionTwo = optionTwo;
    }

    public String getOptionThree() {
        return optionThree;
    }

    public void setOptionThree(String optionThree) {
        this.optionThree = optionThree;
    }

    public String getOptionFour() {
        return optionFour;
    }

    public void setOptionFour(String optionFour) {
        this.optionFour = optionFour;
    }
}
