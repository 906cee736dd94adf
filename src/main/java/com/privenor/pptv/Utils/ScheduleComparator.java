/*
 * Orders live schedule entries by start time, earliest first, by turning each millisecond value
 * into a Date with one pattern and comparing the Dates.
 */
package com.privenor.pptv.Utils;

import com.privenor.pptv.Model.Model;

import java.util.Comparator;
import java.util.Date;

public class ScheduleComparator implements Comparator<Model.ScheduleLive> {
    @Override
    public int compare(Model.ScheduleLive o1, Model.ScheduleLive o2) {
        String DATE_FORMAT = "dd-MM-yyyy HH:mm:ss";
        Date mStartTime1 = TimePlus.millisToDate(o1.getStart_time(),DATE_FORMAT);
        Date mStartTime2 = TimePlus.millisToDate(o2.getStart_time().longValue(),DATE_FORMAT);
        return mStartTime1.compareTo(mStartTime2);
    }
}
