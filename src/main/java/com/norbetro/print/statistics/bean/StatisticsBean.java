/*
 * A plain data holder for usage statistics: a list of screen visits (PathBean), a list of timed
 * events (EventBean) and one DeviceInfoBean describing the phone and app. The outer class has
 * getters and setters for the three parts. The nested classes have setters only, so nothing in
 * this class reads their fields back. Every field starts at the Java default (null, 0) until a
 * setter runs.
 */
package com.norbetro.print.statistics.bean;

import java.util.List;

/**
 * Page path, events and device info, kept as JSON until sent.
 */
public class StatisticsBean {

    /**
     * The getter and setter hand over the same list object, not a copy, so a caller that adds to
     * the list it passed in or got back changes this bean too.
     */
    private List<PathBean> path;
    private List<EventBean> event;
    private DeviceInfoBean deviceInfo;

    public List<PathBean> getPath() {
        return path;
    }

    public void setPath(List<PathBean> path) {
        this.path = path;
    }

    public List<EventBean> getEvent() {
        return event;
    }

    public void setEvent(List<EventBean> event) {
        this.event = event;
    }

    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    /**
     * One visit to a screen. duration is set on its own and never derived from the two times here,
     * so a caller that wants them to agree must compute it, e.g. endMils 4000 - startMils 1000 =
     * 3000.
     */
    public static class PathBean {

        private String activity;
        private long startMils;
        private long endMils;
        private long duration;

        public void setActivity(String activity) {
            this.activity = activity;
        }

        public void setStartMils(long startMils) {
            this.startMils = startMils;
        }

        public void setEndMils(long endMils) {
            this.endMils = endMils;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }
    }

    /**
     * One event, identified by eventId, that happened at eventTime while the named activity was
     * shown.
     */
    public static class EventBean {

        private String eventId;
        private long eventTime;
        private String activity;

        public void setEventId(String eventId) {
            this.eventId = eventId;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }
    }

    /**
     * Strings for every device property except time (long) and userIdentifier (int); a property
     * whose setter is never called stays null or 0.
     */
    public static class DeviceInfoBean {

        private String appVersion;
        private String deviceId;
        private String deviceName;
        private String moduleName;
        private String mccmnc;
        private String network;
        private String osVersion;
        private String resolution;
        private String platform;
        private long time;
        private int userIdentifier;

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public void setModuleName(String moduleName) {
            this.moduleName = moduleName;
        }

        public void setMccmnc(String mccmnc) {
            this.mccmnc = mccmnc;
        }

        public void setNetwork(String network) {
            this.network = network;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setResolution(String resolution) {
            this.resolution = resolution;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public void setUserIdentifier(int userIdentifier) {
            this.userIdentifier = userIdentifier;
        }
    }
}
