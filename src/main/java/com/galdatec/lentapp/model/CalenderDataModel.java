/*
 * Plain holder for one calendar cell: display strings for the day number, weekday, month and full
 * date, a week sequence number and a selected flag. Each value is read and written through its own
 * getter and setter, with no validation.
 */
package com.galdatec.lentapp.model;

public class CalenderDataModel {
    /**
     * The strings start empty rather than null, so a getter returns "" until its setter runs.
     */
    String calenderDate = "", calenderWeek = "", calenderMonth = "", fullDate = "";
    int weekSequence = 0;
    boolean isDateSelected = false;

    public String getFullDate() {
        return fullDate;
    }

    public void setFullDate(String fullDate) {
        this.fullDate = fullDate;
    }

    public String getCalenderMonth() {
        return calenderMonth;
    }

    public void setCalenderMonth(String calenderMonth) {
        this.calenderMonth = calenderMonth;
    }

    public int getWeekSequence() {
        return weekSequence;
    }

    public void setWeekSequence(int weekSequence) {
        this.weekSequence = weekSequence;
    }

    public boolean isDateSelected() {
        return isDateSelected;
    }

    public void setDateSelected(boolean dateSelected) {
        isDateSelected = dateSelected;
    }

    public String getCalenderWeek() {
        return calenderWeek;
    }

    public void setCalenderWeek(String calenderWeek) {
        this.calenderWeek = calenderWeek;
    }

    public String getCalenderDate() {
        return calenderDate;
    }

    public void setCalenderDate(String calenderDate) {
        this.calenderDate = calenderDate;
    }
}
