/*
 * Immutable holder for one daily notification: its ID, message text, incident date, notification
 * type and module, each a String fixed by the constructor and returned unchanged by its getter.
 */
package com.melletor.datavis1.model;

public class DailyNotificationDTO {

    private final String notificationID;
    private final String message;
    private final String incidentDate;
    private final String notificationType;
    private final String module;

    /**
     * No argument is checked, so any field may be null and its getter then returns null.
     */
    public DailyNotificationDTO(String notificationID, String message, String incidentDate, String notificationType, String module) {
        this.notificationID = notificationID;
        this.message = message;
        this.incidentDate = incidentDate;
        this.notificationType = notificationType;
        this.module = module;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public String getMessage() {
        return message;
    }

    public String getIncidentDate() {
        return incidentDate;
    }

    public String getNotificationType() {
        return notificationType;
    }

    public String getModule() {
        return module;
    }
}
