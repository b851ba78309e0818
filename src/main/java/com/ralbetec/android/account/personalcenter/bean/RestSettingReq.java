/*
 * Plain data holder for rest settings, made of two optional sections. One holds rest reminders: an
 * alarm with three time strings, a night window, and sitting. The other holds usage limits: a type
 * plus everyday, workday and weekend entries. It has only getters and setters with no checks.
 * Nested objects stay null until set, and int fields default to 0.
 */
package com.ralbetec.android.account.personalcenter.bean;

public class RestSettingReq {
    /**
     * 休息提醒设置
     */
    private RestReminderData restReminderData;
    /**
     * 使用时间设置
     */
    private UseTimeData useTimeData;

    public RestReminderData getRestReminderData() {
        return restReminderData;
    }

    public void setRestReminderData(RestReminderData restReminderData) {
        this.restReminderData = restReminderData;
    }

    public UseTimeData getUseTimeData() {
        return useTimeData;
    }

    public void setUseTimeData(UseTimeData useTimeData) {
        this.useTimeData = useTimeData;
    }

    /**
     * Reminder alarm: an int status plus brush, eat and lunch times as strings; nothing here
     * checks the time format.
     */
    public static class Alarm {
        private int status;
        private String brushTime;
        private String eatTime;
        private String lunchTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getBrushTime() {
            return brushTime;
        }

        public void setBrushTime(String brushTime) {
            this.brushTime = brushTime;
        }

        public String getEatTime() {
            return eatTime;
        }

        public void setEatTime(String eatTime) {
            this.eatTime = eatTime;
        }

        public String getLunchTime() {
            return lunchTime;
        }

        public void setLunchTime(String lunchTime) {
            this.lunchTime = lunchTime;
        }
    }

    /**
     * Night window: an int status with sleep and get-up times kept as unparsed strings.
     */
    public static class Night {
        private int status;
        private String sleepTime;
        private String getUpTime;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Returns the getUpTime field; the doubled "Get" comes from that field's name.
         */
        public String getGetUpTime() {
            return getUpTime;
        }

        public void setGetUpTime(String getUpTime) {
            this.getUpTime = getUpTime;
        }

        public String getSleepTime() {
            return sleepTime;
        }

        public void setSleepTime(String sleepTime) {
            this.sleepTime = sleepTime;
        }
    }

    /**
     * Groups the three reminder kinds; any of them may be null if never set.
     */
    public static class RestReminderData {
        private Alarm alarm;
        private Night night;
        private Sitting sitting;

        public Alarm getAlarm() {
            return alarm;
        }

        public void setAlarm(Alarm alarm) {
            this.alarm = alarm;
        }

        public Night getNight() {
            return night;
        }

        public void setNight(Night night) {
            this.night = night;
        }

        public Sitting getSitting() {
            return sitting;
        }

        public void setSitting(Sitting sitting) {
            this.sitting = sitting;
        }
    }

    /**
     * Sitting reminder holds only an int status and no times.
     */
    public static class Sitting {
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    /**
     * Everyday limit: useTime and restTime as plain ints, with no unit or range enforced here.
     */
    public static class EveryDay {
        private int useTime;
        private int restTime;

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getRestTime() {
            return restTime;
        }

        public void setRestTime(int restTime) {
            this.restTime = restTime;
        }
    }

    /**
     * useTimeType is a bare int, and nothing in this class ties its value to which of everyDay,
     * workDay or weekEnd is filled.
     */
    public static class UseTimeData {
        private int useTimeType;
        private EveryDay everyDay;
        private WorkDay workDay;
        private WeekEnd weekEnd;

        public int getUseTimeType() {
            return useTimeType;
        }

        public void setUseTimeType(int useTimeType) {
            this.useTimeType = useTimeType;
        }

        public EveryDay getEveryDay() {
            return everyDay;
        }

        public void setEveryDay(EveryDay everyDay) {
            this.everyDay = everyDay;
        }

        public WorkDay getWorkDay() {
            return workDay;
        }

        public void setWorkDay(WorkDay workDay) {
            this.workDay = workDay;
        }

        public WeekEnd getWeekEnd() {
            return weekEnd;
        }

        public void setWeekEnd(WeekEnd weekEnd) {
            this.weekEnd = weekEnd;
        }
    }

    /**
     * Same shape as EveryDay and WorkDay, but a separate type, so the three cannot be assigned to
     * each other.
     */
    public static class WeekEnd {
        private int useTime;
        private int restTime;

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getRestTime() {
            return restTime;
        }

        public void setRestTime(int restTime) {
            this.restTime = restTime;
        }
    }

    /**
     * Workday limit with the same two int fields as EveryDay and WeekEnd.
     */
    public static class WorkDay {
        private int useTime;
        private int restTime;

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getRestTime() {
            return restTime;
        }

        public void setRestTime(int restTime) {
            this.restTime = restTime;
        }
    }
}
