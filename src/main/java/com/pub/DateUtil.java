/*
 * Returns the current time shifted by a given number of days; negative values go back, and
 * Calendar rolls months and years over.
 */
package com.pub;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * 当前时间加上指定天数
     */
    public static Date add(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }
}
